/*
 * Keeps each user's drafts on storage under Constant.APP_SD_PATH/<userId>. There are four index
 * JSON files (article, recover, uploadFail, template), each holding a map of draft summaries. Each
 * draft's full data sits in a <draftId>.data file inside the matching box directory. The mutating
 * methods first write the index from the map currently held by ArticleStore, RecoverStore or
 * UploadFailStore, so that store must already reflect the change. They then write, rename or
 * delete the per-draft file. The load methods return null when the file's text is empty and
 * otherwise parse it with fromJsonSafe. Write IOExceptions are printed and swallowed, so a failed
 * index write does not stop the file step that follows.
 */
package com.calvevia.editor.cache;

import android.support.annotation.NonNull;

import com.calvevia.editor.Constant;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.upload.UploadFailStore;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class CacheStore {
    /**
     * Eager singleton built at class load; the private constructor keeps it the only instance.
     */
    private static CacheStore instance = new CacheStore();

    private CacheStore() {

    }

    public static CacheStore getInstance() {
        return instance;
    }

    @NonNull
    private String getArticleJson(String userId) {
        // For userId "42" this gives APP_SD_PATH + "/42/article.json", the index of live article
        // summaries.
        return Constant.APP_SD_PATH + "/" + userId + "/article.json";
    }

    @NonNull
    private String getArticleData(String userId, String draftId) {
        // For draft "abc" this is .../42/articleBox/abc.data. recoverBox uses the same file name,
        // so moving a draft between boxes is a plain rename.
        return Constant.APP_SD_PATH + "/" + userId + "/" + "articleBox" + "/" + draftId + ".data";
    }

    @NonNull
    private String getRecoverJson(String userId) {
        return Constant.APP_SD_PATH + "/" + userId + "/recover.json";
    }

    @NonNull
    private String getRecoverData(String userId, String draftId) {
        return Constant.APP_SD_PATH + "/" + userId + "/" + "recoverBox" + "/" + draftId + ".data";
    }

    /**
     * Empty file content yields null instead of a parse attempt.
     */
    public EditorDraft loadDetailUploadFail(String userId, String draftId) {
        String data = FileUtil.readString(getUploadFailData(userId, draftId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, EditorDraft.class);
    }

    /**
     * Writes the whole upload-fail map from UploadFailStore, not just this draft, and then the
     * draft's own data file. draft must be non-null because its id names the file.
     */
    public void uploadFail(EditorDraft draft, String userId) {
        Map uploadFailMap = UploadFailStore.getInstance().getUploadFailedMap();
        String jsonFile = getUploadFailJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(uploadFailMap));
        } catch (IOException e) {
            e.printStackTrace();
        }

        jsonFile = getUploadFailData(userId, draft.getId());
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(draft));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The index is rebuilt from UploadFailStore, so the entry must already be gone from that map.
     * The result of delete() is ignored, so a missing data file is not an error.
     */
    public void deleteUploadFail(String userId, String draftId) {

        // save
        Map uploadFailMap = UploadFailStore.getInstance().getUploadFailedMap();
        String jsonFile = getUploadFailJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(uploadFailMap));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // delete
        File oldFile = new File(getUploadFailData(userId, draftId));
        oldFile.delete();

    }

    /**
     * Both indexes are rewritten because the entry moves from the article map to the recover map.
     * The data file is renamed into recoverBox rather than deleted, which lets recoverArticle
     * bring it back.
     */
    public void deleteArticle(String userId, String draftId) {

        // save
        Map<String, DraftCache> article = ArticleStore.getInstance().getArticle();
        String jsonFile = getArticleJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(article));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map recover = RecoverStore.getInstance().getRecover();

        jsonFile = getRecoverJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(recover));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File oldFile = new File(getArticleData(userId, draftId));
        File newFile = new File(getRecoverData(userId, draftId));
        // The boolean result of renameTo is ignored, so a failed move leaves the file in
        // articleBox while both indexes already say it moved.
        oldFile.renameTo(newFile);
    }

    /**
     * Unlike deleteArticle, this leaves the recover index untouched and deletes the data file
     * outright, so the draft cannot be recovered.
     */
    public void deleteEmptyArticle(String userId, String draftId) {
        // save
        Map<String, DraftCache> article = ArticleStore.getInstance().getArticle();
        String jsonFile = getArticleJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(article));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File oldFile = new File(getArticleData(userId, draftId));
        oldFile.delete();
    }

    /**
     * Mirror of deleteArticle: both indexes are written from the stores, then the data file is
     * renamed from recoverBox back to articleBox.
     */
    public void recoverArticle(String userId, String draftId) {
        // save
        Map<String, DraftCache> article = ArticleStore.getInstance().getArticle();
        String jsonFile = getArticleJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(article));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map recover = RecoverStore.getInstance().getRecover();

        jsonFile = getRecoverJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(recover));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File oldFile = new File(getRecoverData(userId, draftId));
        File newFile = new File(getArticleData(userId, draftId));
        oldFile.renameTo(newFile);

    }

    /**
     * The recover index must already lack this draft, because it is written straight from
     * RecoverStore before the file is deleted.
     */
    public void deleteRecover(String userId, String draftId) {

        // save
        Map recover = RecoverStore.getInstance().getRecover();

        String jsonFile = getRecoverJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(recover));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File oldFile = new File(getRecoverData(userId, draftId));
        oldFile.delete();

    }

    public void clearAllRecover(String userId) {
        String jsonFile = getRecoverJson(userId);
        try {
            // An empty string, not an empty JSON map, so a later loadRecover sees empty text and
            // returns null.
            FileUtil.writeString(jsonFile, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String recoverDir = Constant.APP_SD_PATH + "/" + userId + "/recoverBox/";
        FileUtil.deleteFile(recoverDir);
        (new File(recoverDir)).mkdir();
    }

    public void clearAllArticle(String userId) {
        String jsonFile = getArticleJson(userId);
        try {
            FileUtil.writeString(jsonFile, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Same pattern for articles: the index is emptied, the box removed, then made again empty.
        String articleDir = Constant.APP_SD_PATH + "/" + userId + "/articleBox/";
        FileUtil.deleteFile(articleDir);
        (new File(articleDir)).mkdir();
    }

    /**
     * Package-private. The anonymous TypeToken subclass carries the generic Map<String,
     * DraftCache> type to the parser, so the values come back as DraftCache objects rather than
     * plain maps.
     */
    Map<String, DraftCache> loadArticle(String userId) {
        String data = FileUtil.readString(getArticleJson(userId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, new TypeToken<Map<String, DraftCache>>() {
        }.getType());

    }

    /**
     * Parsed with the same Map<String, DraftCache> type as the article index, so RecoverStore can
     * sort the values as DraftCache.
     */
    Map loadRecover(String userId) {
        String data = FileUtil.readString(getRecoverJson(userId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, new TypeToken<Map<String, DraftCache>>() {
        }.getType());

    }

    /**
     * Reads the full draft from articleBox; empty content gives null.
     */
    EditorDraft loadDetailArticle(String userId, String draftId) {
        String data = FileUtil.readString(getArticleData(userId, draftId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, EditorDraft.class);

    }

    EditorDraft loadDetailRecover(String userId, String draftId) {
        String data = FileUtil.readString(getRecoverData(userId, draftId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, EditorDraft.class);
    }

    public void createUserDir(String userId) {
        // mkdir creates no parent directories, so the user directory is made first and the boxes
        // after it. Directories that already exist are left as they are.
        String newUserDir = Constant.APP_SD_PATH + "/" + userId;
        (new File(newUserDir)).mkdir();
        (new File(newUserDir + "/" + "articleBox")).mkdir();
        (new File(newUserDir + "/" + "recoverBox")).mkdir();
        (new File(newUserDir + "/" + "uploadFailBox")).mkdir();
        (new File(newUserDir + "/" + "templateBox")).mkdir();
    }

    /**
     * Returns true when no "unknown" directory exists, and false when this user's directory
     * already exists. Otherwise it renames "unknown" to the user's directory and returns true
     * whether or not that rename succeeded.
     */
    public boolean firstLogin(String userId) {
        String unknownDir = Constant.APP_SD_PATH + "/" + "unknown";
        String userDir = Constant.APP_SD_PATH + "/" + userId;
        File unknownDirFile = new File(unknownDir);
        if (!unknownDirFile.exists()) {
            return true;
        }

        File userDirFile = new File(userDir);
        if (userDirFile.exists()) {
            return false;
        } else {
            unknownDirFile.renameTo(userDirFile);
        }
        return true;
    }

    /**
     * The caller supplies the index map, and draft must be non-null because its id names the data
     * file.
     */
    public void saveArticle(String userId, Map article, EditorDraft draft) {
        String jsonFile = getArticleJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(article));
        } catch (IOException e) {
            e.printStackTrace();
        }

        jsonFile = getArticleData(userId, draft.getId());
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(draft));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-step write as saveArticle, aimed at template.json and templateBox.
     */
    public void saveTemplate(String userId, Map template, EditorDraft draft) {
        String jsonFile = getTemplateJson(userId);
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(template));
        } catch (IOException e) {
            e.printStackTrace();
        }

        jsonFile = getTemplateData(userId, draft.getId());
        try {
            FileUtil.writeString(jsonFile, JsonUtil.getInstance().toJson(draft));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, unlike the article and recover loaders, and likewise null on empty content.
     */
    public Map loadTemplate(String userId) {
        String data = FileUtil.readString(getTemplateJson(userId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, new TypeToken<Map<String, DraftCache>>() {
        }.getType());
    }

    public String getTemplateImageDir(String userId, String draftId) {
        // The image directory sits beside the data file, e.g. .../templateBox/abc.data.img. It is
        // created when missing and its path returned either way.
        File imageDir = new File(getTemplateData(userId, draftId) + ".img");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        return imageDir.getPath();
    }

    /**
     * Used to rebuild the upload-fail map. The values parse as DraftCache even though the index is
     * written from UploadFailStore's map.
     */
    public Map loadUploadFail(String userId) {
        String data = FileUtil.readString(getUploadFailJson(userId));
        return StringUtil.isEmpty(data)
                ? null
                : JsonUtil.getInstance().fromJsonSafe(data, new TypeToken<Map<String, DraftCache>>() {
        }.getType());
    }

    @NonNull
    private String getUploadFailJson(String userId) {
        return Constant.APP_SD_PATH + "/" + userId + "/uploadFail.json";
    }

    @NonNull
    private String getTemplateJson(String userId) {
        return Constant.APP_SD_PATH + "/" + userId + "/template.json";
    }

    @NonNull
    private String getUploadFailData(String userId, String draftId) {
        // For draft "abc" this gives .../42/uploadFailBox/abc.data, one of the four box folders
        // made by createUserDir.
        return Constant.APP_SD_PATH + "/" + userId + "/" + "uploadFailBox" + "/" + draftId + ".data";
    }

    @NonNull
    private String getTemplateData(String userId, String draftId) {
        return Constant.APP_SD_PATH + "/" + userId + "/" + "templateBox" + "/" + draftId + ".data";
    }

}
