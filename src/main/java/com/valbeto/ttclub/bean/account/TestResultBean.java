package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * The testList reply: one page of the user's test results and the id to page on from.
 */
public class TestResultBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TestResultInfo> testArray;
        private String endId;

        public List<TestResultInfo> getTestArray() {
            return testArray;
        }

        public String getEndId() {
            return endId;
        }
    }
}
