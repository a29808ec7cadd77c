/*
 * Declares loading strategies by type, plus enabling and deleting a single strategy. getSuccess
 * passes back the requested type with the list. A separate add view reports failure as a string
 * resource.
 */
package com.lantevex.intelligent.contract;

import androidx.annotation.StringRes;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.local.model.Strategy;

import java.util.List;

public interface StrategyContract {

    interface StrategyPresenster {
        void getStrategy(int type);

        void enableStrategy(Strategy strategy);

        void deleteStrategy(Strategy strategy);
    }


    interface StrategyView extends StartLoginView {
        void getSuccess(int type, List<Strategy> strategies);

        void enableSuccess();

        void deleteStrategySuccess();

        void addStrategySuccess();
    }

    interface AddStrategyView extends StartLoginView {
        void addStrategySuccess();
        void addStrategyFail(@StringRes int resId);
    }

}
