package net.tsz.afinal.core;

/**
 * Replacement for afinal's AsyncTask (not served here): the app's subclasses use it as the
 * framework's AsyncTask (doInBackground off the main thread, onProgressUpdate and onPostExecute on
 * it, execute running the tasks one after another), so it is that class.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
