package com.sx.edu.xabmanage.model;

import com.sx.edu.xabmanage.utils.UserPreferences;

import java.util.List;

/**
 * One message type with its icon and unread count (boxed, so null means none). The list is kept
 * in UserPreferences, which getMessageTypeName reads.
 */
public class MsgTypeModel {

    private int type;
    private String typeName;
    private String icon;
    private Integer count;

    public String getTypeName() {
        return typeName;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Name of the given message type in the stored type list, or "" when it is not there.
     */
    public static String getMessageTypeName(int type) {
        List<MsgTypeModel> list = UserPreferences.getMsgTypeList();
        if (list != null) {
            for (MsgTypeModel model : list) {
                if (model.type == type && model.typeName != null) {
                    return model.typeName;
                }
            }
        }
        return "";
    }
}
