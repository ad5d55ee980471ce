/*
 * Turns a parsed BaseResponse into a stream. A non-zero error_code fails with BaseException
 * carrying the code and message. A zero code with no bizobj fails with DataNullException, and
 * otherwise the single bizobj is emitted.
 */
package com.mellanix.net.rx;

import com.mellanix.net.bean.BaseResponse;
import com.mellanix.net.bean.Status;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

// 校验状态码
public class BaseFunc<T> implements Function<BaseResponse<T>, Observable<T>> {

    @Override
    public Observable<T> apply(BaseResponse<T> response) {
        Status status = response.status;
        int code = status.error_code;
        if (code != 0) {
            return Observable.error(new BaseException(code, status.error_msg));
        } else {
            T bizobj = response.bizobj;
            if (bizobj == null) {
                return Observable.error(new DataNullException(code, status.error_msg));
            } else {
                return Observable.just(bizobj);
            }
        }
    }

}
