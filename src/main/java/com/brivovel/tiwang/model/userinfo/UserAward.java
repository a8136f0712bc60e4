package com.brivovel.tiwang.model.userinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries an award prompt: a show flag, a hint text and a map of modifications. The public string
 * constants share their names with the fields and with value/key entries, and toString prints the
 * map through its own string form.
 */
public class UserAward implements Serializable {
    public final static String SHOW="show";
    public final static String HINT="hint";
    public final static String MODIFY="modify";
    public final static String VALUE="value";
    public final static String KEY="key";
    private boolean show;
    private String hint;
    /**
     * Returned and stored by reference through its getter and setter, so callers that change the
     * map change this object's state; it is null until set.
     */
    private Map<String,Object> modifyMap;

    public String getHint() {
        return hint;
    }

    public Map<String, Object> getModifyMap() {
        return modifyMap;
    }

    public boolean isShow() {
        return show;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setModifyMap(Map<String, Object> modifyMap) {
        this.modifyMap = modifyMap;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "UserAward{" +
                "hint='" + hint + '\'' +
                ", show=" + show +
                ", modifyMap=" + modifyMap +
                '}';
    }
}
