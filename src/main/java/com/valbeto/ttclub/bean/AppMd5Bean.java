package com.valbeto.ttclub.bean;

/**
 * The index.php appMd5 reply: a checksum per content kind, plus two plain settings.
 */
public class AppMd5Bean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String reportMd5;
        private String recordMd5;
        private String articleMd5;
        private String payParamMd5;
        private String privateLetterLevelControl;
        private String splashInfoMd5;
        private String productClassification;

        public String getReportMd5() {
            return reportMd5;
        }

        public String getRecordMd5() {
            return recordMd5;
        }

        public String getArticleMd5() {
            return articleMd5;
        }

        public String getPayParamMd5() {
            return payParamMd5;
        }

        public String getPrivateLetterLevelControl() {
            return privateLetterLevelControl;
        }

        public String getSplashInfoMd5() {
            return splashInfoMd5;
        }

        public String getProductClassification() {
            return productClassification;
        }
    }
}
