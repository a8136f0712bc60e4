/*
 * Holds numeric limits for relationships and builds the condition text shown for a relationship
 * type. The master-apprentice type also requires a higher level for the master.
 */
package com.brivovel.tiwang.relation.text;

import com.brivovel.tiwang.control.relation.model.GuanXiType;

/**
 * 关系建立条件的描述文本
 */
public class RelationConditionText {
    
    // 最小等级要求
    public static final int MIN_LEVEL = 5;
    
    // 师父最小等级要求
    public static final int MASTER_MIN_LEVEL = 10;
    
    // 最小聊天天数要求
    public static final int MIN_CHAT_DAYS = 2;
    
    public static final int MAX_RECORDS =1000;
    public static final int MAX_MESSAGE_COUNT =500;

    public static final int MIN_COUNT = 1;
  
    /**
     * Unlike the other limits, this field is not final, so it can be changed at runtime.
     */
    public static  int MAX_RELATIONS = 12;
    
    
    
    /**
     * 获取关系条件描述
     * @param relationType 关系类型
     * @return 条件描述文本
     */
    public static String getConditionDescription(GuanXiType relationType) {
        // SHI_FU requires my level ≥5 and the master's ≥10. Any other type puts its description
        // before a both-sides level ≥5 rule. Both require that each side has messaged the other on
        // ≥2 days. A null type throws in getDescription.
        if (relationType == GuanXiType.SHI_FU) {
            return "师徒条件：我的等级>=" + MIN_LEVEL + "级，师父>=" + MASTER_MIN_LEVEL + "级且私聊各向对方发送消息>=" + MIN_CHAT_DAYS + "天";
        } else {
            return relationType.getDescription() + "关系条件：双方等级>=" + MIN_LEVEL + "级，私聊各向对方发送消息>=" + MIN_CHAT_DAYS + "天";
        }
    
    
    }


}
