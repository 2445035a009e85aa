/*
 * Maps the cashier-list reply: a code and message at the top and, under data, a list of cashiers.
 * Every cashier attribute, including the numeric codes for status, role and refund right, arrives
 * as a string, so screens compare it against text such as "1". The cashier type is Serializable,
 * so a whole cashier can travel as an Intent extra between screens.
 */
package com.yl.shuazhanggui.managercashier;

import java.io.Serializable;
import java.util.List;

/**
 * 收银员列表（platformapi/business/cashier/list），code 为 SUCCESS 时 data 有效
 */
public class CashierBean {
    private String code;
    private String message;
    private Databean data;

    public String getCode() { return code; }

    public String getMessage() { return message; }

    public Databean getData() { return data; }

    public static class Databean {
        private List<Cashier> list;

        public List<Cashier> getList() { return list; }

        /**
         * 一个收银员，作为 "data" 在界面间传递
         */
        public static class Cashier implements Serializable {
            private String id;
            /** 登录账号（手机号） */
            private String username;
            private String cashiername;
            /** 1正常 0禁用 2冻结 */
            private String status;
            /** 1店长 0收银员 */
            private String mstatus;
            /** 退款权限 1有 0无 */
            private String is_refund_auth;
            /** 交班打印 1、2 */
            private String change_shifts_print_type;
            /**
             * Kept as text; no unit or range is checked here.
             */
            private String refund_effective_duration;
            /** 0 未删除 */
            private String is_delete;
            /**
             * Serialized with the rest of the cashier whenever the object is put into an Intent.
             */
            private String token;

            public String getId() { return id; }

            public String getUsername() { return username; }

            public String getCashiername() { return cashiername; }

            public String getStatus() { return status; }

            public String getMstatus() { return mstatus; }

            public String getIs_refund_auth() { return is_refund_auth; }

            public String getChange_shifts_print_type() { return change_shifts_print_type; }

            public String getRefund_effective_duration() { return refund_effective_duration; }

            public String getIs_delete() { return is_delete; }

            public String getToken() { return token; }
        }
    }
}
