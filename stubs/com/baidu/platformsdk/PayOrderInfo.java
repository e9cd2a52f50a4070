/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;

    public void setCooperatorOrderSerial(String serial) {
        this.cooperatorOrderSerial = serial;
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getRatio() {
        return ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
