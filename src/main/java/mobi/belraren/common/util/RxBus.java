/*
 * A process-wide event bus: post pushes an event to the current subscribers of one PublishSubject.
 * Observers receive events on the Android main thread, either all of them or only those of a given
 * class. A subscriber added after a post does not get earlier events.
 */
package mobi.belraren.common.util;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class RxBus {
	private final PublishSubject<Object> subject = PublishSubject.create();
	private final AtomicReference<Object> lastEvent = new AtomicReference<>();

	private RxBus() {
	}

	public static RxBus getInstance() {
		return SingletonHolder.instance;
	}

	public void post(Object event) {
		subject.onNext(event);
		lastEvent.lazySet(event);
	}

	public Disposable observe(Consumer<? super Object> onNext) {
		return subject.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
	}

	public <T> Disposable observeType(final Class<T> clazz, final Consumer<T> onNext) {
		return subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object t) throws Exception {
				// isInstance also matches subclasses and implementations, so observing a base type
				// receives all of its subtypes; events of any other type are dropped.
				if (clazz.isInstance(t)) {
					onNext.accept(clazz.cast(t));
				}
			}
		});
	}

	/**
	 * Holding the instance in a nested class gives lazy, thread-safe creation through class
	 * initialization on the first getInstance() call.
	 */
	private static class SingletonHolder {
		private static final RxBus instance = new RxBus();
	}
}
