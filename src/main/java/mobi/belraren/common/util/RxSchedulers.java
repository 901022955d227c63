/*
 * Supplies RxJava transformers that subscribe upstream work on the io scheduler and deliver
 * results on the Android main thread. Any error is logged through Logger before being passed on.
 * The Flowable, Observable and Completable variants differ only in type. fromCallableAsync and
 * runAsync wrap a callable or runnable with that setup, while runInBackground moves work to io and
 * leaves delivery there.
 */
package mobi.belraren.common.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import mobi.belraren.common.Logger;

import org.reactivestreams.Publisher;

public final class RxSchedulers {
	/**
	 * Raw types let one method serve every element type; the cast of Logger::error is unchecked,
	 * which the annotation suppresses.
	 */
	@SuppressWarnings("unchecked")
	private static Publisher applyFlowableSchedulers(Flowable upstream) {
		return upstream
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError((Consumer<Throwable>) Logger::error);
	}

	/**
	 * Each call returns a method reference to applyFlowableSchedulers, meant for compose(), as in
	 * flowable.compose(RxSchedulers.flowableTransformer()).
	 */
	public static <T> FlowableTransformer<T, T> flowableTransformer() {
		return RxSchedulers::applyFlowableSchedulers;
	}

	@SuppressWarnings("unchecked")
	private static ObservableSource applyObservableSchedulers(Observable upstream) {
		return upstream
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError((Consumer<Throwable>) Logger::error);
	}

	public static <T> ObservableTransformer<T, T> observableTransformer() {
		return RxSchedulers::applyObservableSchedulers;
	}

	@SuppressWarnings("unchecked")
	private static CompletableSource applyCompletableSchedulers(Completable upstream) {
		return upstream
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError((Consumer<Throwable>) Logger::error);
	}

	public static CompletableTransformer completableTransformer() {
		return RxSchedulers::applyCompletableSchedulers;
	}

	/**
	 * Nothing runs until subscription. The callable then runs on an io thread, and its value or
	 * error arrives on the main thread; a null return becomes a NullPointerException error in
	 * RxJava.
	 */
	public static <T> Observable<T> fromCallableAsync(Callable<T> callable) {
		return Observable.fromCallable(callable).compose(RxSchedulers.observableTransformer());
	}

	public static Completable runAsync(Runnable runnable) {
		return Completable.fromRunnable(runnable).compose(RxSchedulers.completableTransformer());
	}

	public static Scheduler mainThread() {
		return AndroidSchedulers.mainThread();
	}

	/**
	 * Unlike runAsync, completion and errors are signalled on the io thread, and errors are not
	 * logged here.
	 */
	public static Completable runInBackground(Runnable runnable) {
		return Completable.fromRunnable(runnable).subscribeOn(Schedulers.io());
	}
}
