/*
 * Article reply. article_msg may be absent, and its content is the HTML that the article screen
 * renders.
 */
package cn.elnero.vmall1000000.bean;

public class ShopActicleBean {
    private ArticleAsg article_msg;

    public ArticleAsg getArticle_msg() {
        return article_msg;
    }

    public static class ArticleAsg {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
