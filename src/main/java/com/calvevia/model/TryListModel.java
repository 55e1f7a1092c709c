/*
 * Holds one trial product together with its state and, once the trial has ended, its outcome.
 * Result carries three counts. Each ReportBean is one tester's report, holding the author's
 * UserModel, an Info block of body measurements, three pairs of text fields and two image lists.
 * The outer class and every nested type are plain holders with getters and setters only. reports
 * and a report's image lists start empty, but their setters store whatever they are given, null
 * included.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用商品；status 0 为已结束（结束后带 result 和 reports）
 */
public class TryListModel extends BaseModel {
    /**
     * A primitive, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String title;
    private String brand;
    private String logo;
    private String image;
    private String summary;
    /**
     * Kept as a string; nothing in this class parses the price or computes with it.
     */
    private String price;
    private int number;
    /**
     * timestart and timeend are raw longs that this class never converts, so any comparison must
     * use the same unit they were given in.
     */
    private long timestart;
    private long timeend;
    /**
     * 0 marks an ended trial; because an int defaults to 0, a model whose status was never set
     * also reads as ended.
     */
    private int status;
    /**
     * Null until set; it belongs to ended trials, so check status and null before reading its
     * counts.
     */
    private Result result;
    /**
     * Starts empty so a trial without reports can be looped over directly; setReports replaces
     * this list as given, so passing null undoes that.
     */
    private List<ReportBean> reports = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTimestart() {
        return timestart;
    }

    public void setTimestart(long timestart) {
        this.timestart = timestart;
    }

    public long getTimeend() {
        return timeend;
    }

    public void setTimeend(long timeend) {
        this.timeend = timeend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<ReportBean> getReports() {
        return reports;
    }

    public void setReports(List<ReportBean> reports) {
        this.reports = reports;
    }

    /**
     * 试用结果统计
     */
    public static class Result extends BaseModel {
        /**
         * Three plain counters, each 0 until set; nothing here keeps report or best at or below
         * total.
         */
        private int total;
        private int report;
        private int best;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getReport() {
            return report;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public int getBest() {
            return best;
        }

        public void setBest(int best) {
            this.best = best;
        }
    }

    /**
     * 试用者的身材信息
     */
    public static class Info extends BaseModel {
        /**
         * All five measurements are kept as strings, so any number and unit stays as text, and
         * each field is null until set.
         */
        private String sxw;
        private String xxw;
        private String sg;
        private String tz;
        private String size;

        public String getSxw() {
            return sxw;
        }

        public void setSxw(String sxw) {
            this.sxw = sxw;
        }

        public String getXxw() {
            return xxw;
        }

        public void setXxw(String xxw) {
            this.xxw = xxw;
        }

        public String getSg() {
            return sg;
        }

        public void setSg(String sg) {
            this.sg = sg;
        }

        public String getTz() {
            return tz;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }

    /**
     * 一份试用报告
     */
    public static class ReportBean extends BaseModel {
        /**
         * The report's own title, separate from the trial's title on the outer class.
         */
        private String title;
        /**
         * The report's author, null until set.
         */
        private UserModel user_info;
        /**
         * Null until set, so check it before reading any measurement.
         */
        private Info info;
        /**
         * Three desc/summary pairs of plain text with no defaults; each getter returns null until
         * its setter runs.
         */
        private String bgdesc;
        private String bgsummary;
        private String prdesc;
        private String prsummary;
        private String lddesc;
        private String ldsummary;
        /**
         * t_imgs and p_imgs start empty, but their setters store the given list as is, null
         * included.
         */
        private List<String> t_imgs = new ArrayList<>();
        private List<String> p_imgs = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public UserModel getUser_info() {
            return user_info;
        }

        public void setUser_info(UserModel user_info) {
            this.user_info = user_info;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public String getBgdesc() {
            return bgdesc;
        }

        public void setBgdesc(String bgdesc) {
            this.bgdesc = bgdesc;
        }

        public String getBgsummary() {
            return bgsummary;
        }

        public void setBgsummary(String bgsummary) {
            this.bgsummary = bgsummary;
        }

        public String getPrdesc() {
            return prdesc;
        }

        public void setPrdesc(String prdesc) {
            this.prdesc = prdesc;
        }

        public String getPrsummary() {
            return prsummary;
        }

        public void setPrsummary(String prsummary) {
            this.prsummary = prsummary;
        }

        public String getLddesc() {
            return lddesc;
        }

        public void setLddesc(String lddesc) {
            this.lddesc = lddesc;
        }

        public String getLdsummary() {
            return ldsummary;
        }

        public void setLdsummary(String ldsummary) {
            this.ldsummary = ldsummary;
        }

        public List<String> getT_imgs() {
            return t_imgs;
        }

        public void setT_imgs(List<String> t_imgs) {
            this.t_imgs = t_imgs;
        }

        public List<String> getP_imgs() {
            return p_imgs;
        }

        public void setP_imgs(List<String> p_imgs) {
            this.p_imgs = p_imgs;
        }
    }
}
