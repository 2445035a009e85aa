/*
 * Adds six String properties to those inherited from Result, stored and returned unchanged.
 */
package com.yl.shuazhanggui.json;

public class StatisticsResult extends Result {
    /**
     * All six values are Strings, including ones such as price and num that a caller might
     * compare. Parse them before any arithmetic or ordering, since "10" sorts before "9" as text.
     */
    private String buy;
    private String num;
    private String price;
    private String circle;
    private String interval;
    private String high;


    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getBuy() {
        return buy;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getCircle() {
        return circle;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getHigh() {
        return high;
    }

}
