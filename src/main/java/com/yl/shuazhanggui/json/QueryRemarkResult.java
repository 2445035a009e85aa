/*
 * Wraps one Result_data object holding an id, a trace_num and a memo as text, next to what Result
 * carries; result_data stays null until set, and the non-static inner class means each Result_data
 * needs an enclosing QueryRemarkResult.
 */
package com.yl.shuazhanggui.json;

public class QueryRemarkResult extends Result {
    private Result_data result_data;

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    public Result_data getResult_data() {
        return result_data;
    }

    public class Result_data {
        private String id;

        private String trace_num;

        private String memo;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTrace_num(String trace_num) {
            this.trace_num = trace_num;
        }

        public String getTrace_num() {
            return trace_num;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMemo() {
            return memo;
        }
    }
}
