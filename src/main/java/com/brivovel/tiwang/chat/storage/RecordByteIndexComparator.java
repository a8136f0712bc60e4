/*
 * Orders record items by ascending record byte index, so getRecordItems returns the pieces in that
 * order.
 */
package com.brivovel.tiwang.chat.storage;

import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;

import java.util.Comparator;

class RecordByteIndexComparator implements Comparator<SCRecordItemContent> {
    @Override
    public int compare(SCRecordItemContent lhs, SCRecordItemContent rhs) {
        return lhs.getRecordByteIndex() - rhs.getRecordByteIndex();
    }
}
