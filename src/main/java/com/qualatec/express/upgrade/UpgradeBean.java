/*
 * Holds the upgrade description that UpgradeLogic.processUpdate reads. It compares newestVer with
 * the installed version code, shows content as the dialog message and downloads the package from
 * downloadUrl. It treats enforce as a forced upgrade only when it is exactly "1".
 */
package com.qualatec.express.upgrade;

import java.io.Serializable;
import java.util.Map;

public class UpgradeBean implements Serializable {
    private int newestVer;
    private String downloadUrl;
    /**
     * Only the string "1" makes the upgrade forced; null or any other value leaves it optional.
     */
    private String enforce;
    private String content;
    private Map<String,String> functionMessage;
    
    public int getNewestVer() {
        return newestVer;
    }
    public void setNewestVer(int newestVer) {
        this.newestVer = newestVer;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public String getEnforce() {
        return enforce;
    }
    public void setEnforce(String enforce) {
        this.enforce = enforce;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Map<String, String> getFunctionMessage() {
        return functionMessage;
    }
    public void setFunctionMessage(Map<String, String> functionMessage) {
        this.functionMessage = functionMessage;
    }
    
}
