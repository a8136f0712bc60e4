/*
 * Describes an available app update: release notes, force and update flags, the download URL and a
 * version number, with getApkName deriving the file name from that URL.
 */
package com.brivovel.tiwang.model.response.appconfig;

// 版本更新信息
public class AppUpdate {
    
    public String content;
    
    public boolean force;
    
    public boolean update;
    
    public String url;
    
    public int version;
    
    // 获取APK名称
    public String getApkName() {
        // url must be non-null here, or lastIndexOf throws NullPointerException.
        int p = url.lastIndexOf("/");
        String name = url;
        if (p > 0) {
            name = name.substring(p + 1, name.length());
        }
        return name;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getUrl() {
        return url;
    }
    
    public int getVersion() {
        return version;
    }
    
    public boolean isForce() {
        return force;
    }
    
    public boolean isUpdate() {
        return update;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setForce(boolean force) {
        this.force = force;
    }
    
    public void setUpdate(boolean update) {
        this.update = update;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }
    
    @Override
    public String toString() {
        return "AppUpdate{" +
                "content='" + content + '\'' +
                ", force=" + force +
                ", update=" + update +
                ", url='" + url + '\'' +
                ", version=" + version +
                '}';
    }
}
