package com.melsanex.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Runs content resolver operations on a shared worker thread and delivers
 * the results back to this handler.
 */
public abstract class AsyncQueryHandler extends Handler { 
    
    /**
     * One worker looper is shared by every instance. It is created lazily and never quit, so all
     * operations run one at a time on a single thread.
     */
    private static Looper workerLooper;
    private Handler workerHandler;
    
    /**
     * Held weakly. If the resolver is collected, the worker drops the message and sends no reply,
     * so no completion callback fires.
     */
    private final WeakReference<ContentResolver> resolverRef;    
    
    /**
     * The same object carries the request to the worker and the result back as the reply's obj.
     */
    protected static final class OperationArgs {
        public Handler replyHandler;
        public Object cookie;
        public Uri uri;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String sortOrder;
        public ContentValues values;
        public ContentValues [] valuesArray;
        public Object result;
    }
    
    protected class WorkerHandler extends Handler {
    
        public WorkerHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            ContentResolver resolver = resolverRef.get();   
            
            if (resolver == null) {
                return;
            }
            
            // what carries the caller's token and arg1 carries the operation code.
            OperationArgs operationArgs = (OperationArgs) msg.obj;
            int token = msg.what;
            int op = msg.arg1;
    
            switch (op) {
                case Operations.EVENT_ARG_QUERY:
                    // Only query exceptions are caught, giving a null cursor. Exceptions from the
                    // other operations propagate on the worker thread and no reply is sent.
                    Cursor c;
                    try {
                        c = resolver.query(operationArgs.uri, operationArgs.projection,
                                operationArgs.selection, operationArgs.selectionArgs,
                                operationArgs.sortOrder);
                        // Calling getCount() causes the cursor window to be
                        // filled, which will make the first access on the main
                        // thread a lot faster
                        if (c != null) {
                            c.getCount();
                        }
                    } catch (Exception e) {
                        Log.w("AsyncQuery", "Exception thrown during handling EVENT_ARG_QUERY", e);
                        c = null;
                    }
                    operationArgs.result = c;
                    break;
    
                case Operations.EVENT_ARG_INSERT:
                    operationArgs.result = resolver.insert(operationArgs.uri, operationArgs.values);
                    break;
    
                case Operations.EVENT_ARG_UPDATE:
                    operationArgs.result = resolver.update(operationArgs.uri, operationArgs.values,
                            operationArgs.selection, operationArgs.selectionArgs);
                    break;
    
                case Operations.EVENT_ARG_DELETE:
                    operationArgs.result = resolver.delete(operationArgs.uri, operationArgs.selection,
                            operationArgs.selectionArgs);
                    break;
                    
                case Operations.EVENT_ARG_BULK_INSERT:
                    operationArgs.result = resolver.bulkInsert(operationArgs.uri, operationArgs.valuesArray);
                    break;
                    
            }
    
            // passing the original message's `what` allows the receiver to
            // demux on that level
            Message reply = operationArgs.replyHandler.obtainMessage(token);
            reply.obj = operationArgs;             
            reply.arg1 = msg.arg1;  // pass the original operation (type) to the UI context
    
            reply.sendToTarget();
        }
    }

    /**
     * Codes run from 1 to 5 and travel in arg1. An unknown code performs nothing, yet the worker
     * still replies, and no callback fires.
     */
    protected interface Operations {
        static final int EVENT_ARG_BASE = 0;
        static final int EVENT_ARG_QUERY = EVENT_ARG_BASE + 1;
        static final int EVENT_ARG_INSERT = EVENT_ARG_BASE + 2;
        static final int EVENT_ARG_UPDATE = EVENT_ARG_BASE + 3;
        static final int EVENT_ARG_DELETE = EVENT_ARG_BASE + 4;
        static final int EVENT_ARG_BULK_INSERT = EVENT_ARG_BASE + 5;
    }    
    
    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected Handler createWorkerHandler(Looper looper) {
        return new WorkerHandler(looper);
    }
    
    /**
     * Override to handle results after the completion of an asynchronous query.
     *
     * @param token The token that identifies the request.
     * @param cookie The object passed along with the request.
     * @param cursor The cursor holding the results from the query, or null
     *   if the query failed.
     */    
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    }
    
    /**
     * Override to handle results after the completion of an asynchronous delete.
     * 
     * @param token The token that identifies the request.
     * @param cookie The object passed along with the request.
     * @param result The result returned from the delete operation
     */
    protected void onDeleteComplete(int token, Object cookie, int result) {
    }


    /**
     * Override to handle results after the completion of an asynchronous insert.
     * 
     * @param token The token that identifies the request.
     * @param cookie The object passed along with the request.
     * @param uri The URI returned from the insert operation
     */
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
    }


    /**
     * Override to handle results after the completion of an asynchronous update.
     * 
     * @param token The token that identifies the request.
     * @param cookie The object passed along with the request.
     * @param result The result returned from the update operation
     */
    protected void onUpdateComplete(int token, Object cookie, int result) {
    }
    
    /**
     * Override to handle results after the completion of an asynchronous bulk insert.
     * 
     * @param token The token that identifies the request.
     * @param cookie The object passed along with the request.
     * @param result The result returned from the bulk insert operation
     */
    protected void onBulkInsertComplete(int token, Object cookie, int result) {
    }    
    
    /**
     * Creates a new helper object that can perform asynchronous database calls
     * on a content provider.
     *
     * @param cr The content resolver to use for asynchronous calls
     */
    public AsyncQueryHandler(ContentResolver cr) {
        
        resolverRef = new WeakReference<ContentResolver>(cr);
        
        // The class lock ensures only one worker thread even when instances are built
        // concurrently.
        synchronized (AsyncQueryHandler.class) {
            if (workerLooper == null) {
                HandlerThread thread = new HandlerThread("AsyncQueryWorker"); 
                thread.start();
                workerLooper = thread.getLooper();
            }
        }        
        // Each instance has its own worker handler, but all of them share the looper above.
        workerHandler = createWorkerHandler(workerLooper);   
    }    

    /**
     * Runs on the looper of the thread that built this handler. Update, delete and bulk insert
     * results are ints boxed on the worker.
     */
    @Override
    public void handleMessage(Message msg) {        
        OperationArgs operationArgs = (OperationArgs) msg.obj;
        int token = msg.what;
        int op = msg.arg1;

        switch (op) {
            case Operations.EVENT_ARG_QUERY:
                onQueryComplete(token, operationArgs.cookie, (Cursor) operationArgs.result);
                break;

            case Operations.EVENT_ARG_INSERT:
                onInsertComplete(token, operationArgs.cookie, (Uri) operationArgs.result);
                break;

            case Operations.EVENT_ARG_UPDATE:
                onUpdateComplete(token, operationArgs.cookie, (Integer) operationArgs.result);
                break;

            case Operations.EVENT_ARG_DELETE:
                onDeleteComplete(token, operationArgs.cookie, (Integer) operationArgs.result);
                break;
                
            case Operations.EVENT_ARG_BULK_INSERT:
                onBulkInsertComplete(token, operationArgs.cookie, (Integer) operationArgs.result);
                break;                

        }
    }
}
