package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * Holds two lists of LoginResult, cashiers and merchant. This wrapper does not extend Result
 * itself, but each entry does.
 */
public class Cashier_numList   {
    private List<LoginResult> cashiers;
    
	public void setMerchant(List<LoginResult> merchant) {
		this.merchant = merchant;
	}

	public List<LoginResult> getMerchant() {
		return merchant;
	}

	private List<LoginResult> merchant;
	public void setCashiers( List<LoginResult> cashiers ) {
        this.cashiers = cashiers;
    } 
    
    public List<LoginResult> getCashiers() {
        return cashiers;
    }



    /**
     * Non-static inner class of Cashier_numList, so every entry needs an enclosing Cashier_numList
     * instance to be created.
     */
    public class LoginResult extends Result {
        /**  id   */
        private String id;
        /**  serial_no   */
        private String serial_no;
        /**  收银员编号   */
        private String cashier_num;
        /**  品牌名   */
        private String company_name;
        /**  开通卡券   */
        private String open_jukecrm;
        private String parentid;
        /**  是否管理员，0管理员，1收银员   */
        private String is_admin;
        /**  1启用，2冻结   */
        private String mstatus;
        /**  商户名称   */
        private String merchant_name;
        private String cashier_name;
        /**  商户编号   */
        private String merchant_num;
        /**  商户头像   */
        private String merchant_img;
        /**  tonken   */
        private String token;
        /**
         * An int, so it reads 0 until set. An absent value cannot be told apart from a real 0.
         */
        private int user_level;
        /**  收银台类型  **/
        private String checkstandsend;
        /**  支付宝收银台  **/
        private String checkstandsendali;
        /**  收银台名称  **/
        private String checkstandsendname;
        /**  支付宝二维码收银台名称  **/
        private String checkstandsendaliname;
        /**
         * Per-channel switches held in a nested object. It stays null until set, so check it
         * before reading any channel.
         */
        private Open_state open_state;
        /**  1冻结2启用  **/
        private String status;
        /**
         * brandid and the three checkstand fields below are plain strings with no documented
         * codes. They are stored exactly as given.
         */
        private String brandid;
        private String checkstandcard;
        private String checkstandmember;
        private String checkstandorder;


        /**
         * @param id The id to set
         */
        public void setId( String id ) {
            this.id = id;
        }

        public String getCashier_name() {
			return cashier_name;
		}

		public void setCashier_name(String cashier_name) {
			this.cashier_name = cashier_name;
		}

		/**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param serial_no The serial_no to set
         */
        public void setSerial_no( String serial_no ) {
            this.serial_no = serial_no;
        }

        /**
         * @return the serial_no
         */
        public String getSerial_no() {
            return serial_no;
        }

        /**
         * @param cashier_num The cashier_num to set
         */
        public void setCashier_num( String cashier_num ) {
            this.cashier_num = cashier_num;
        }

        /**
         * @return the cashier_num
         */
        public String getCashier_num() {
            return cashier_num;
        }

        /**
         * @param company_name The company_name to set
         */
        public void setCompany_name( String company_name ) {
            this.company_name = company_name;
        }

        /**
         * @return the company_name
         */
        public String getCompany_name() {
            return company_name;
        }

        /**
         * @param open_jukecrm The open_jukecrm to set
         */
        public void setOpen_jukecrm( String open_jukecrm ) {
            this.open_jukecrm = open_jukecrm;
        }

        /**
         * @return the open_jukecrm
         */
        public String getOpen_jukecrm() {
            return open_jukecrm;
        }

        /**
         * @param parentid The parentid to set
         */
        public void setParentid( String parentid ) {
            this.parentid = parentid;
        }

        /**
         * @return the parentid
         */
        public String getParentid() {
            return parentid;
        }

        /**
         * @param is_admin The is_admin to set
         */
        public void setIs_admin( String is_admin ) {
            // The sense runs against the usual 0/1 reading: "0" marks an administrator and "1" a
            // cashier. A check that treats "1" as the privileged role gets the roles backwards.
            this.is_admin = is_admin;
        }

        /**
         * @return the is_admin
         */
        public String getIs_admin() {
            return is_admin;
        }

        /**
         * @param mstatus The mstatus to set
         */
        public void setMstatus( String mstatus ) {
            // mstatus uses "1" for enabled and "2" for frozen. Compare it as text.
            this.mstatus = mstatus;
        }

        /**
         * @return the mstatus
         */
        public String getMstatus() {
            return mstatus;
        }

        /**
         * @param merchant_name The merchant_name to set
         */
        public void setMerchant_name( String merchant_name ) {
            this.merchant_name = merchant_name;
        }

        /**
         * @return the merchant_name
         */
        public String getMerchant_name() {
            return merchant_name;
        }

        /**
         * @param merchant_num The merchant_num to set
         */
        public void setMerchant_num( String merchant_num ) {
            this.merchant_num = merchant_num;
        }

        /**
         * @return the merchant_num
         */
        public String getMerchant_num() {
            return merchant_num;
        }

        /**
         * @param merchant_img The merchant_img to set
         */
        public void setMerchant_img( String merchant_img ) {
            this.merchant_img = merchant_img;
        }

        /**
         * @return the merchant_img
         */
        public String getMerchant_img() {
            return merchant_img;
        }

        /**
         * @param token The token to set
         */
        public void setToken( String token ) {
            // The token is held as a plain String and returned as stored.
            this.token = token;
        }

        /**
         * @return the token
         */
        public String getToken() {
            return token;
        }

        /**
         * @param user_level The user_level to set
         */
        public void setUser_level( int user_level ) {
            this.user_level = user_level;
        }

        /**
         * @return the user_level
         */
        public int getUser_level() {
            return user_level;
        }

        /**
         * @param checkstandsend The checkstandsend to set
         */
        public void setCheckstandsend( String checkstandsend ) {
            this.checkstandsend = checkstandsend;
        }

        /**
         * @return the checkstandsend
         */
        public String getCheckstandsend() {
            return checkstandsend;
        }

        /**
         * @param checkstandsendali The checkstandsendali to set
         */
        public void setCheckstandsendali( String checkstandsendali ) {
            this.checkstandsendali = checkstandsendali;
        }

        /**
         * @return the checkstandsendali
         */
        public String getCheckstandsendali() {
            return checkstandsendali;
        }

        /**
         * @param checkstandsendname The checkstandsendname to set
         */
        public void setCheckstandsendname( String checkstandsendname ) {
            this.checkstandsendname = checkstandsendname;
        }

        /**
         * @return the checkstandsendname
         */
        public String getCheckstandsendname() {
            return checkstandsendname;
        }

        /**
         * @param checkstandsendaliname The checkstandsendaliname to set
         */
        public void setCheckstandsendaliname( String checkstandsendaliname ) {
            this.checkstandsendaliname = checkstandsendaliname;
        }

        /**
         * @return the checkstandsendaliname
         */
        public String getCheckstandsendaliname() {
            return checkstandsendaliname;
        }

        /**
         * @param open_state The open_state to set
         */
        public void setOpen_state( Open_state open_state ) {
            this.open_state = open_state;
        }

        /**
         * @return the open_state
         */
        public Open_state getOpen_state() {
            return open_state;
        }

        /**
         * @param status The status to set
         */
        public void setStatus( String status ) {
            // These codes run opposite to mstatus: here "1" means frozen and "2" enabled. Reading
            // one field with the other's codes inverts the state.
            this.status = status;
        }

        /**
         * @return the status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @param brandid The brandid to set
         */
        public void setBrandid( String brandid ) {
            this.brandid = brandid;
        }

        /**
         * @return the brandid
         */
        public String getBrandid() {
            return brandid;
        }

        /**
         * @param checkstandcard The checkstandcard to set
         */
        public void setCheckstandcard( String checkstandcard ) {
            this.checkstandcard = checkstandcard;
        }

        /**
         * @return the checkstandcard
         */
        public String getCheckstandcard() {
            return checkstandcard;
        }

        /**
         * @param checkstandmember The checkstandmember to set
         */
        public void setCheckstandmember( String checkstandmember ) {
            this.checkstandmember = checkstandmember;
        }

        /**
         * @return the checkstandmember
         */
        public String getCheckstandmember() {
            return checkstandmember;
        }

        /**
         * @param checkstandorder The checkstandorder to set
         */
        public void setCheckstandorder( String checkstandorder ) {
            this.checkstandorder = checkstandorder;
        }

        /**
         * @return the checkstandorder
         */
        public String getCheckstandorder() {
            return checkstandorder;
        }

        /**
         * Nested two levels deep: an Open_state can only be created through a LoginResult
         * instance, which itself needs an enclosing Cashier_numList.
         */
        public class Open_state {
            /**  支付宝   */
            private int alipay;
            /**  微信   */
            private int weixin;
            /**  百付宝   */
            private int baidu;
            /**  易支付   */
            private int yizhifu;
            /**  QQ   */
            private int qq;

            /**
             * @param alipay The alipay to set
             */
            public void setAlipay( int alipay ) {
                // Each channel flag is an int that reads 0 until set. The code shown gives no
                // meaning to particular values, so 0 cannot be told from an unset flag.
                this.alipay = alipay;
            }

            /**
             * @return the alipay
             */
            public int getAlipay() {
                return alipay;
            }

            /**
             * @param weixin The weixin to set
             */
            public void setWeixin( int weixin ) {
                this.weixin = weixin;
            }

            /**
             * @return the weixin
             */
            public int getWeixin() {
                return weixin;
            }

            /**
             * @param baidu The baidu to set
             */
            public void setBaidu( int baidu ) {
                this.baidu = baidu;
            }

            /**
             * @return the baidu
             */
            public int getBaidu() {
                return baidu;
            }

            /**
             * @param yizhifu The yizhifu to set
             */
            public void setYizhifu( int yizhifu ) {
                this.yizhifu = yizhifu;
            }

            /**
             * @return the yizhifu
             */
            public int getYizhifu() {
                return yizhifu;
            }

            /**
             * @param qq The qq to set
             */
            public void setQq( int qq ) {
                this.qq = qq;
            }

            /**
             * @return the qq
             */
            public int getQq() {
                return qq;
            }
        }
    }
}
