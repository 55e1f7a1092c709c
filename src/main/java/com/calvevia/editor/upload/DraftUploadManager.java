/*
 * Singleton upload queue served by five daemon threads. uploadDraft appends a draft to a blocking
 * deque and to an in-progress list. Each dispatcher takes one draft at a time and either reports
 * its cancellation through the listener or runs its deliverer on the dispatcher's own thread. An
 * article waiting for its images therefore holds one dispatcher while the images use the others.
 * stop cancels what is in progress, clears the queues and sets the instance to null, so
 * getInstance returns null afterward.
 */
package com.calvevia.editor.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;

public class DraftUploadManager {
    private static DraftUploadManager instance = new DraftUploadManager();
    private ExecutorService cThreadPool;
    /**
     * Copy-on-write, so stop can iterate it while listeners on other threads remove entries.
     */
    private final List<DraftAbs> uploadingDraft = new CopyOnWriteArrayList<>();

    /**
     * Returns the live list itself; prepareOnImage removes entries from it directly.
     */
    public List getUploadingDraft() {
        return uploadingDraft;
    }

    public void start(){
        cThreadPool = Executors.newFixedThreadPool(5, new ThreadFactory() {
            int i;
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                t.setName("upload-dispatcher-"+i);
                i++;
                return t;
            }
        });
        // All five dispatchers share one queue, and each waits in take until a draft arrives.
        for(int i=0;i<5;i++){
            UploadDispatcher uploadDispatcher = new UploadDispatcher(uploadingQueue);
            uploadDispatchers.add(uploadDispatcher);
            cThreadPool.execute(uploadDispatcher);
        }
    }

    public void stop(){
        // shutdown does not interrupt running tasks, and stopIt only sets a flag that a dispatcher
        // checks after its current take returns.
        cThreadPool.shutdown();
        for(UploadDispatcher uploadDispatcher:uploadDispatchers){
            uploadDispatcher.stopIt();
        }
        for(DraftAbs draftAbs:uploadingDraft){
            draftAbs.setCancel(true);
        }
        uploadingDraft.clear();
        uploadingQueue.clear();
        uploadDispatchers.clear();
        instance = null;
    }
    /**
     * Instance field initializers run before the constructor body, so this queue exists when the
     * constructor calls start.
     */
    private final BlockingDeque uploadingQueue =  new LinkedBlockingDeque<>();
    private final List<UploadDispatcher> uploadDispatchers = new ArrayList<>();

    private DraftUploadManager(){
        start();
    }

    public void uploadDraft(DraftAbs draftAbs) {
        // getCallback creates the listener on first use, so this throws only when the subclass
        // returns a null listener.
        if(draftAbs.getCallback() == null){
            throw new RuntimeException("下载回调不能为空");
        }
        uploadingQueue.add(draftAbs);
        uploadingDraft.add(draftAbs);
    }

    public void uploadFinish(DraftAbs draftAbs){
        if(uploadingDraft!= null) {
            uploadingDraft.remove(draftAbs);
        }
    }

    public static DraftUploadManager getInstance(){
        return instance;
    }

    class UploadDispatcher implements Runnable {

        private BlockingQueue mBlockingQueue;

        public UploadDispatcher(BlockingQueue mBlockingQueue){
            this.mBlockingQueue = mBlockingQueue;
        }

        private boolean mStop;

        @Override
        public void run() {
            while (!mStop){
                try{
                    Object draftAbs = mBlockingQueue.take();
                    // A draft cancelled while waiting in the queue is not run; its listener's
                    // uploadFail receives the cancel message instead. For a DraftBitmap, that
                    // still decrements its shared counter.
                    if(((DraftAbs) draftAbs).isCancel()){
                        ((DraftAbs) draftAbs).getCallback().uploadFail(null,"取消上传");
                    }else {
                        ((DraftAbs) draftAbs).getDraftDeliver().upload();
                    }
                }catch (InterruptedException ignore){
                    return;
                }
            }
        }

        public void stopIt(){
            mStop=true;
        }
    }
}
