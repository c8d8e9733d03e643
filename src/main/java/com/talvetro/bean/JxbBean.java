/*
 * Plain holder with a getter and setter for each of four string fields. Nothing is validated, so
 * any field may be null or empty.
 */
package com.talvetro.bean;

/** The book (game) being played, saved in preferences: its chapter and the url of its chapter package. */
public class JxbBean {

    private String bookId;
    private String bookName;
    private String chapterId;
    private String filePath;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // String concatenation writes an unset field as the text null rather than throwing, so
        // toString works even on a freshly created instance.
        return "JxbBean{" + "bookId=" + bookId + ", " + "bookName=" + bookName + ", " + "chapterId=" + chapterId + ", " + "filePath=" + filePath + "}";
    }
}
