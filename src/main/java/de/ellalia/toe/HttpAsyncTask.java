/*
 * AsyncTask adapter that runs a DataTask's handle() on a background thread and delivers the
 * outcome on the main thread. Any exception is caught and packed into an AsyncResult, so
 * onPostExecute dispatches to the DataTask's result overload or its exception overload, and the
 * worker thread does not crash.
 */
package de.ellalia.toe;

import android.os.AsyncTask;

public class HttpAsyncTask<PARAM, P, RES> extends AsyncTask<PARAM, P, HttpAsyncTask.AsyncResult<RES>> {

	private DataTask<PARAM, RES> task;

	public HttpAsyncTask(DataTask<PARAM, RES> task) {
		this.task = task;
	}

	@Override
	@SafeVarargs
	protected final AsyncResult<RES> doInBackground(PARAM... args) {
		try {
			return new AsyncResult<>(task.handle(args));
		} catch (Exception e) {
			return new AsyncResult<>(e);
		}
	}

	@Override
	protected void onPostExecute(AsyncResult<RES> result) {
		super.onPostExecute(result);
		if (result.exception == null) {
			task.onPostExecute(result.result);
		} else {
			task.onPostExecute(result.exception);
		}
	}

	public static class AsyncResult<RESULT> {

		private Exception exception;
		private RESULT result;

		public AsyncResult(RESULT result) {
			this.result = result;
		}

		public AsyncResult(Exception ex) {
			exception = ex;
		}

	}
}
