/*
 * Lists question categories keyed by the string stored in IdiomQA's type field.
 */
package com.brivovel.tiwang.players.idiomQA.model;

public enum QAType {
    error("error"),
    miyu("miyu"),
    pinyin("pinyin"),
    biaoqing("biaoqing");

    private String typeKey;

    QAType(String typeKey) {
        this.typeKey = typeKey;
    }

    public static QAType getQAType(String typeKey) {
        for (QAType type : QAType.values()) {
            if (type.getTypeKey().equals(typeKey)) {
                return type;
            }
        }
        // Unknown or null keys fall through the linear scan to null.
        return null;
    }

    public String getTypeKey() {
        return typeKey;
    }
}
