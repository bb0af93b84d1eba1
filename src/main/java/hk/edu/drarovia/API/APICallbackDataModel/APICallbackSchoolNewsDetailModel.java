/*
 * Carries one news item's detail reply: a SchoolNewsModel, an ArrayList of SchoolNewsImageModel,
 * an int status, and message and message_zh. Accessors store and return references as given, so an
 * edit made through a getter changes this object's data.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.SchoolNewsImageModel;
import hk.edu.drarovia.Model.SchoolNewsModel;

import java.util.ArrayList;

public class APICallbackSchoolNewsDetailModel {

    /**
     * Null until setNews_detail is called; the getter returns this same object.
     */
    private SchoolNewsModel news_detail;

    /**
     * Null until setImages is called; the getter returns this same list, not a copy.
     */
    private ArrayList<SchoolNewsImageModel> images;

    /**
     * 0 when never set.
     */
    private int status;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SchoolNewsModel getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(SchoolNewsModel news_detail) {
        this.news_detail = news_detail;
    }

    public ArrayList<SchoolNewsImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<SchoolNewsImageModel> images) {
        this.images = images;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_zh() {
        return message_zh;
    }

    public void setMessage_zh(String message_zh) {
        this.message_zh = message_zh;
    }
}
