/*
 * Holds one article draft (its body blocks, cover, optional item list, preview fields and
 * timestamps) and turns it into upload payloads. toArticle and toDraftArticle both gather the
 * draft's image references in order of first appearance. They number those references as pic0,
 * pic1 and so on in a LinkedHashMap, and pass the same list to toArticleHtml so each body block
 * renders against it. toArticleHtml walks the body blocks once and wraps runs of list-item blocks
 * in ul tags. The body list must be set before either conversion, since both iterate getBody()
 * directly.
 */
package com.calvevia.editor.editor;

import com.calvevia.editor.base.BaseType;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.upload.DraftArticle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章编辑草稿类
 */
public class EditorDraft extends BaseType {
    /**
     * 底层版本
     */
    private int base_version;
    /**
     * 草稿主体
     */
    private List<DraftBody> body;
    /**
     * 草稿封面
     */
    private DraftCover cover;
    /**
     * 创建时间
     */
    private long create_time;
    /**
     * 主键
     */
    private String id;
    /**
     * 平台
     */
    private String platform;
    /**
     * 预览图片url
     */
    private String preview_image;
    /**
     * 预览图片本地路径
     */
    private String preview_image_path;
    /**
     * 预览文字
     */
    private String preview_text;
    /**
     * 草稿概要
     */
    private String summary;
    private long template_id;
    private String title;
    /**
     * 总数
     */
    private int total_count;
    /**
     * 当前文章的特殊模板code
     */
    private int templateCode;
    /**
     * 当前所属的系统类型
     */
    private int systemType;

    /**
     * 微信返回数据
     */
    private String weixinResponse;
    /**
     * Selects the cover source in toDraftArticle: 0 takes the cover field and 1 takes the first
     * entry of itemList, while other values add no cover there.
     */
    private int type;

    public List<DraftItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<DraftItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Read by toDraftArticle only when type is 1; each entry adds one image, and the first entry
     * also supplies the cover.
     */
    private List<DraftItem> itemList;

    /**
     * The id is the current epoch time in milliseconds as text, so two drafts given ids within the
     * same millisecond get equal ids.
     */
    public void generateId() {
        setId(String.valueOf(System.currentTimeMillis()));
    }

    public int getBase_version() {
        return base_version;
    }

    public List<DraftBody> getBody() {
        return body;
    }

    public DraftCover getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public String getPreview_image_path() {
        return preview_image_path;
    }

    public String getPreview_text() {
        return preview_text;
    }

    public String getSummary() {
        return summary;
    }

    public int getSystemType() {
        return systemType;
    }

    public int getTemplateCode() {
        return templateCode;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_count() {
        return total_count;
    }

    public String getWeixinResponse() {
        return weixinResponse;
    }

    /**
     * Stamps version 1 and the creation time in whole seconds (milliseconds divided by 1000),
     * unlike generateId, which keeps milliseconds.
     */
    public void init() {
        setBase_version(1);
        setCreate_time(System.currentTimeMillis() / 1000);
    }

    /**
     * 判断是否空草稿
     */
    public boolean isEmpty() {
        // True only when all six checks hold. The body list, itemList, preview_text and type are
        // not examined, so a draft with body blocks but total_count 0 and no title, cover, summary
        // or preview image still counts as empty.
        boolean flag = false;
        if(getTotal_count() == 0 && StringUtil.isEmpty(getTitle()) && getCover() == null && StringUtil.isEmpty(getSummary()) && StringUtil.isEmpty(getPreview_image_path()) && StringUtil.isEmpty(getPreview_image())) {
            flag = true;
        }
        return flag;
    }

    public void setBase_version(int base_version) {
        this.base_version = base_version;
    }

    public void setBody(List<DraftBody> body) {
        this.body = body;
    }

    public void setCover(DraftCover cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public void setPreview_image_path(String preview_image_path) {
        this.preview_image_path = preview_image_path;
    }

    public void setPreview_text(String preview_text) {
        this.preview_text = preview_text;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setTemplateCode(int templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setWeixinResponse(String weixinResponse) {
        this.weixinResponse = weixinResponse;
    }

    /**
     * 生成包含图片id的文章json
     */
    public String toArticle() {
        DraftArticle draftArticle = new DraftArticle();
        draftArticle.setTitle(getTitle());
        // The cover goes in as its bare image id here, not as the prefixed URL that toDraftArticle
        // builds.
        draftArticle.setCover(cover.getImageId());
        List<String> imageList = new ArrayList<>();
        // Collects image-block ids in body order and skips repeats; for example, images x, y, x
        // give [x, y].
        for(DraftBody body : getBody()) {
            if(RicherType.img.getTag().equals(body.getType())) {
                if(!imageList.contains(body.getImageId())) {
                    imageList.add(body.getImageId());
                }
            }
        }
        // The list passed here is the same one numbered into pids below, so content and pids stay
        // aligned by index.
        draftArticle.setContent(toArticleHtml(imageList, true));
        draftArticle.setSummary(getSummary());
        Map<String, String> map = new LinkedHashMap<>();
        for(int i = 0; i < imageList.size(); i++) {
            // Keys follow list order, so [x, y] becomes pic0→x and pic1→y.
            map.put("pic" + i, imageList.get(i));
        }
        draftArticle.setPids(map);
        return draftArticle.toJson();
    }

    // 将要上传的文章写入DraftArticle对象中
    public DraftArticle toDraftArticle() {
        DraftArticle draftArticle = new DraftArticle();
        draftArticle.setTitle(getTitle());
        draftArticle.setType(getType());
        // allImageList gathers every image URL (cover or items, plus body images) and feeds the
        // content and pids; imageList holds only the cover or item URLs.
        List<String> allImageList = new ArrayList<>();
        List<String> imageList = new ArrayList<>();
        if (getType() == 0) {
            // A null cover, or one with a null or empty image id, adds no cover.
            if (cover != null && cover.getImageId() != null && !cover.getImageId().equals("")) {
                draftArticle.setCover("http://cdn.example/article/" + cover.getImageId());
                allImageList.add("http://cdn.example/article/" + cover.getImageId());
                imageList.add("http://cdn.example/article/" + cover.getImageId());
            }
        }else if (getType() == 1) {
            // Item URLs are appended without de-duplication, so a repeated item image appears more
            // than once in both lists.
            if (getItemList() != null && getItemList().size() > 0) {
                int count = 0;
                for (DraftItem draft : getItemList()) {
                    if (count == 0) {
                        draftArticle.setCover("http://cdn.example/article/" + draft.getImageId());
                    }
                    imageList.add("http://cdn.example/article/" + draft.getImageId());
                    allImageList.add("http://cdn.example/article/" + draft.getImageId());
                    count++;
                }
            }
        }

        // Body images are checked only against allImageList, so an image already used as the cover
        // is not added again. For example, cover a with body images a, b, b yields allImageList
        // [a, b] as URLs and imageList [a].
        for(DraftBody body : getBody()) {
            if(RicherType.img.getTag().equals(body.getType())) {
                if (!allImageList.contains("http://cdn.example/article/" + body.getImageId())) {
                    allImageList.add("http://cdn.example/article/" + body.getImageId());
                }
            }
        }
        draftArticle.setContent(toArticleHtml(allImageList, false));
        draftArticle.setSummary(getSummary());

        Map<String, String> map = new LinkedHashMap<>();
        draftArticle.setAllImageList(allImageList);
        draftArticle.setImageList(imageList);
        // Numbering runs over allImageList, so pic0 is the cover or first item whenever one was
        // added.
        for(int i = 0; i < allImageList.size(); i++) {
            map.put("pic" + i, allImageList.get(i));
        }
        draftArticle.setPids(map);
        return draftArticle;
    }

    /**
     * flag is 1 while a ul is open. A list-item block opens one, the first non-list block after it
     * closes it, and a trailing run is closed after the loop; for example, li, li, p, li yields
     * <ul>li li</ul>p<ul>li</ul>.
     */
    public String toArticleHtml(List<String> imageList, boolean usePid) {
        StringBuffer sb = new StringBuffer();
        int flag = 0;
        for (DraftBody body : getBody()) {
            if(body.isLi() && flag == 0) {
                flag = 1;
                sb.append("<ul>");
            }
            else if(!body.isLi() && flag != 0) {
                flag = 0;
                sb.append("</ul>");
            }
            sb.append(body.toArticleHtml(imageList, usePid));
        }
        if(flag != 0) {
            sb.append("</ul>");
        }
        return sb.toString();
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
