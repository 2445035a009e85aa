/*
 * Holds a per-cashier statistics reply: beyond the Result fields it carries a list of CashierOrder
 * rows, each a cashier with amounts and a record count, shaped like the sample above.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

//{"list":[{"cashier":"","total_amount":"0.01,0.10,100,150.54","refund_fee":100.10,"record_count":"10"}]}
public class CashierStatiscsResult extends Result {
   
    private List<CashierOrder> list;
    
    public List<CashierOrder> getList() {
        return list;
    }

    public void setList( List<CashierOrder> list ) {
        this.list = list;
    }

    /**
     * Static, so rows can be created without an enclosing CashierStatiscsResult instance.
     */
    public static class CashierOrder {
        private String cashier;
        /**
         * Kept as text: the sample "0.01,0.10,100,150.54" holds four comma-separated amounts,
         * which callers must split themselves.
         */
        private String total_amount;
        /**
         * Primitive, so it reads 0.0 rather than null when never set.
         */
        private double refund_fee;
        private String record_count;
        
        public String getTotalAmount() {
            return total_amount;
        }
        
        public void setTotalAmount( String total_amount ) {
            this.total_amount = total_amount;
        }
        
        public double getRefund_fee() {
            return refund_fee;
        }
        
        public void setRefund_fee( double refund_fee ) {
            this.refund_fee = refund_fee;
        }
        
        public String getCashier() {
            return cashier;
        }
        
        public void setCashier( String cashier ) {
            this.cashier = cashier;
        }
        
        public String getRecordCount() {
            return record_count;
        }
        
        public void setRecordCount( String record_count ) {
            this.record_count = record_count;
        }
                
    }
}
