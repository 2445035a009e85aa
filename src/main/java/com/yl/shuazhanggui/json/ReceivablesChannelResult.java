/*
 * Holds a list of Channel entries beside the fields Result provides, where each entry stores
 * base_fee, partner_id, rate and rate_name as text and returns them unchanged.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class ReceivablesChannelResult extends Result {
    /**
     * Null until setChannel runs. The setter stores the caller's list itself and the getter
     * returns it, so the list is shared rather than copied.
     */
    private List<Channel> channel;

    public void setChannel(List<Channel> channel) {
        this.channel = channel;
    }

    public List<Channel> getChannel() {
        return channel;
    }

    public class Channel {
        private String base_fee;

        private String partner_id;

        /**
         * rate and base_fee are Strings, so any fee computation must parse them first.
         */
        private String rate;

        private String rate_name;

        public void setBase_fee(String base_fee) {
            this.base_fee = base_fee;
        }

        public String getBase_fee() {
            return base_fee;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRate() {
            return rate;
        }

        public void setRate_name(String rate_name) {
            this.rate_name = rate_name;
        }

        public String getRate_name() {
            return rate_name;
        }
    }
}
