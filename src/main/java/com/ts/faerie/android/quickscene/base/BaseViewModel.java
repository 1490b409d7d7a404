/*
 * Gives each view model a repository made on first use, whose class is the first type argument of
 * the direct superclass, or BaseModel when that superclass has none.
 */
package com.ts.faerie.android.quickscene.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * View model over one repository, made from the class named by the subclass's type argument.
 */
public class BaseViewModel<T extends BaseModel> extends AndroidViewModel {
    private T mRepository;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressWarnings("unchecked")
    public T getRepository() {
        if (mRepository == null) {
            Type type = getClass().getGenericSuperclass();
            Class<?> repositoryClass = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : BaseModel.class;
            try {
                // Needs a no-argument constructor that reflection can reach; any reflective
                // failure is rethrown as an IllegalStateException that wraps the cause.
                mRepository = (T) repositoryClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return mRepository;
    }
}
