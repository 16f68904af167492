/*
 * Holds one order from the page's pay request as plain fields, with no checks or defaults: strings
 * stay null and ints stay 0 until set. Every field has a setter, but productDesc, ratio,
 * roleLevel, vip, guild, paytype and payurl have no getter, so outside this class they can be
 * written but not read. Nothing ties the fields together; each setter stores its argument and
 * returns.
 */
package com.privovo.ddm;

// 页面支付json解析出的订单
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int, so a fractional price cannot be held here; in MainActivityTest an order with price 6
     * reaches the SDK payment as 6f.
     */
    private int price;
    private int ratio;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String guild;
    private String orderID;
    private String extension;
    private String paytype;
    private String payurl;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }
}
