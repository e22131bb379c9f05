/*
 * Plain holder for seven string values with a getter and setter for each. It does no validation
 * and has no constructor, so every field stays null until its setter is called. The fields are
 * package-private, so code in the same package can read or write them directly without going
 * through the accessors.
 */
package com.app.hello_ride_user.api;

public class MyData {
    String product_name, handover_detail, handover_id, msg, reason_id, reason_detail, sender_image;

    public String getHandover_detail() {
        return handover_detail;
    }

    public String getHandover_id() {
        return handover_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getReason_detail() {
        return reason_detail;
    }

    public String getReason_id() {
        return reason_id;
    }

    public String getSender_image() {
        return sender_image;
    }

    public void setHandover_detail(String handover_detail) {
        this.handover_detail = handover_detail;
    }

    public void setHandover_id(String handover_id) {
        this.handover_id = handover_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setReason_detail(String reason_detail) {
        this.reason_detail = reason_detail;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public void setSender_image(String sender_image) {
        this.sender_image = sender_image;
    }
}
