package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Response with a list of RespBody entries, plus the server time and signature that come with it.
 */
public class ClosePutForwardResult extends Result {
    /**
     * A list, so one response can hold several entries, each with its own merc_id, sts and
     * errormsg.
     */
    private List<RespBody> respBody;
    /**  服务端时间   */
    private String serviceTime;
    /**  服务端签名   */
    private String signValue;

    /**
     * @param respBody The respBody to set
     */
    public void setRespBody( List<RespBody> respBody ) {
        this.respBody = respBody;
    }

    /**
     * @return the respBody
     */
    public List<RespBody> getRespBody() {
        return respBody;
    }

    /**
     * @param serviceTime The serviceTime to set
     */
    public void setServiceTime( String serviceTime ) {
        this.serviceTime = serviceTime;
    }

    /**
     * @return the serviceTime
     */
    public String getServiceTime() {
        return serviceTime;
    }

    /**
     * @param signValue The signValue to set
     */
    public void setSignValue( String signValue ) {
        // Stored exactly as received. No signature is verified in this class.
        this.signValue = signValue;
    }

    /**
     * @return the signValue
     */
    public String getSignValue() {
        return signValue;
    }

    /**
     * Non-static inner class tied to an enclosing ClosePutForwardResult.
     */
    public class RespBody {
        /**  商户号   */
        private String merc_id;
        /**  表藏号，存管系统流水号   */
        private String stoe_id;
        /**  响应代码   */
        private String sts;
        /**  响应描述   */
        private String errormsg;

        /**
         * @param merc_id The merc_id to set
         */
        public void setMerc_id( String merc_id ) {
            this.merc_id = merc_id;
        }

        /**
         * @return the merc_id
         */
        public String getMerc_id() {
            return merc_id;
        }

        /**
         * @param stoe_id The stoe_id to set
         */
        public void setStoe_id( String stoe_id ) {
            this.stoe_id = stoe_id;
        }

        /**
         * @return the stoe_id
         */
        public String getStoe_id() {
            return stoe_id;
        }

        /**
         * @param sts The sts to set
         */
        public void setSts( String sts ) {
            // The response code is kept as text, so compare it as a string rather than a number.
            this.sts = sts;
        }

        /**
         * @return the sts
         */
        public String getSts() {
            return sts;
        }

        /**
         * @param errormsg The errormsg to set
         */
        public void setErrormsg( String errormsg ) {
            this.errormsg = errormsg;
        }

        /**
         * @return the errormsg
         */
        public String getErrormsg() {
            return errormsg;
        }

    }

}
