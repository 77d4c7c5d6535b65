// Stand-in for Firebase Storage's stream download (not served here): it opens the object's file on
// the main thread's next turn; a missing object, or no storage folder, fails the task.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamDownloadTask {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    StreamDownloadTask(String folder, String path) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source.getTask().isComplete()) {
                return;
            }
            try {
                if (folder == null) {
                    throw new IOException("Object does not exist at location: " + path);
                }
                source.setResult(new TaskSnapshot(new FileInputStream(new File(folder, path))));
            } catch (IOException e) {
                source.setException(e);
            }
        });
    }

    public StreamDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StreamDownloadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public boolean isInProgress() {
        return !source.getTask().isComplete();
    }

    public boolean cancel() {
        // Failures, cancelling included, are IOExceptions here; Firebase Storage fails its tasks
        // with a StorageException.
        return source.trySetException(new IOException("The operation was cancelled."));
    }

    public class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
