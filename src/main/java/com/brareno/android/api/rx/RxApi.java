package com.brareno.android.api.rx;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.ResultModel;
import com.brareno.android.api.models.v2.ResultsModel;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.api.rx.observables.ApiObservable;
import com.brareno.android.api.rx.observables.ApiResultListObservable;
import com.brareno.android.api.rx.observables.ApiResultObservable;

import rx.Observable;

/**
 * Accessor class for all api functionality dealing with RxJava Observables.
 */
public final class RxApi extends Api {

    /**
     * Created lazily by the synchronized getInstance, so only one instance registers on the bus.
     */
    private static RxApi sInstance;

    /**
     * Registers on the bus on creation, so the single instance stays reachable for the life of the
     * process.
     */
    private RxApi() {
        ApiBusProvider.getInstance().register(this);
    }

    /**
     * Accessor method to get singleton instance.
     * @return Single instance of this class.
     */
    public static synchronized RxApi getInstance() {
        if(sInstance == null) {
            sInstance = new RxApi();
        }
        return sInstance;
    }

    /**
     * Deliberately empty, so no database records are purged through this class.
     */
    @Override
    public void purgeStaleDbRecords() {
    }

    /**
     * Every subscription runs the request again, because Observable.create invokes the subscriber
     * function for each subscriber.
     */
    public static <M extends Model, T extends EndPointConfig<M>> Observable<M> createObservable (T params) {
        return Observable.create(new ApiObservable<>(params));
    }

    public static <M extends Model, T extends EndPointConfig<M>> Observable<ResultModel<M>> createResultObservable (T params) {
        return Observable.create(new ApiResultObservable<>(params));
    }

    public static <M extends Model, T extends EndPointConfig<M>> Observable<ResultsModel<M>> createResultListObservable (T params) {
        return Observable.create(new ApiResultListObservable<>(params));
    }
}
