/*
 * Sends a DraftMitan article. After prepareOnImage has uploaded its images, it swaps in the
 * preview image identifier when one is stored, converts the draft to a DraftArticle, and posts its
 * fields as a map through sendArticle. The draft's listener receives the result. If preparation
 * returns null, the listener's uploadFail is called and nothing is sent.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.retrofit.MitanApi;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.editor.EditorDraft;

import java.util.HashMap;
import java.util.Map;

public class DraftDeliverMitanImpl extends DraftDeliverAbs {

    public DraftDeliverMitanImpl(DraftMitan draftAbs) {
        super(draftAbs);
    }

    private DraftMitan getDraftMitan(){
        return ((DraftMitan) draftAbs);
    }

    @Override
    public void upload() {
        EditorDraft editorDraft = prepareOnImage();
        if(editorDraft == null){
            getDraftMitan().getCallback().uploadFail(null,"图片上传失败");
            return;
        }
        getDraftMitan().setStatus("开始上传");
        LogUtil.d("图片上传完成，发送该文章");
        // A preview path missing from the store leaves preview_image unchanged.
        if(ImageUrlStore.getInstance().hasUpload(editorDraft.getPreview_image_path())){
            editorDraft.setPreview_image(ImageUrlStore.getInstance().getUploadedId(editorDraft.getPreview_image_path()));
        }
        LogUtil.d("result "+ JsonUtil.getInstance().toJson(editorDraft));
        DraftArticle article = editorDraft.toDraftArticle();
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("type",1);
        bodyMap.put("title",article.getTitle());
        bodyMap.put("front_img",article.getCover());
        bodyMap.put("summary",article.getSummary());
        // Type 0 adds is_select and type 1 adds is_good; any other type adds neither flag.
        if(article.getType() == 0){
            bodyMap.put("is_select",1);
        }else if(article.getType()==1){
            bodyMap.put("is_good",1);
        }
        String imgList = JsonUtil.getInstance().toJson(article.getImageList());
        // Removes every double quote from the JSON list, so ["a","b"] is sent as [a,b].
        imgList = imgList.replace("\"","");
        bodyMap.put("img_list", imgList);
        bodyMap.put("content",article.getContent());
        MitanApi.getMitanService().sendArticle(bodyMap, getDraftMitan().getCallback());

    }
}
