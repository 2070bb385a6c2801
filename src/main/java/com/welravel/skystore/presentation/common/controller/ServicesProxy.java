/*
 * Retained fragment that runs async transactions for a PageController and delivers their results
 * to whichever activity it is attached to when each result is delivered. Each result is wrapped in
 * a Runnable. While the fragment is quiescent, from onSaveInstanceState until the next onResume,
 * those runnables are queued, and they are replayed in arrival order once it is resumed and has a
 * host. Because the instance is retained, a transaction started before a configuration change
 * reports to the recreated activity, cast to the caller's controller type.
 */
package com.welravel.skystore.presentation.common.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.CompositeAsyncTransaction;

import java.util.LinkedList;
import java.util.List;

import lua.StringLookup;

public class ServicesProxy extends Fragment {
    public interface SuccessCallback<
     PCT extends PageController<PageT>,
     PageT extends Page<CTADispatcherT>,
     CTADispatcherT,
     DTO> {
        void success(PCT pageController, DTO data);
    }

    public interface CompositeCompletionCallback<
     PCT extends PageController<PageT>,
     PageT extends Page<CTADispatcherT>,
     CTADispatcherT> {
        void completed(PCT pageController, Iterable<CompositeAsyncTransaction.Handle<?>> handles);
    }

    public interface ErrorCallback<
      PCT extends PageController<PageT>,
      PageT extends Page<CTADispatcherT>,
      CTADispatcherT> {

        void error(PCT pageController, VolleyError error);
    }

    /**
     * Holds queued result callbacks in arrival order; the queue is cleared only after every entry
     * has run.
     */
    private final List<Runnable> pendingCallbacks = new LinkedList<Runnable>();
    /**
     * Starts false, becomes true in onSaveInstanceState and false again in onResume.
     */
    private boolean isQuiescent;
    /**
     * Null before onAttach and after onDetach; each callback reads it only when it runs.
     */
    private Context hostPageController;

    /**
     * Decides when the result arrives, not when the transaction started, whether to run now or to
     * queue.
     */
    private void dispatchCallbackActions(Runnable callbackAction) {
        if (isQuiescent) {
            //Pause callback actions for later execution
            pendingCallbacks.add(callbackAction);
        } else {
            callbackAction.run();
        }
    }

    /**
     * Needs both a resumed fragment and a host; if either is missing, the queue is kept for the
     * next onAttach or onResume.
     */
    private void tryDispatchPendingCallbacks(){
        if (!isQuiescent && hostPageController != null) {
            for(Runnable action : pendingCallbacks) {
                action.run();
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Both outcomes go through dispatchCallbackActions, and the controller is read inside the
     * Runnable. A result that arrives after rotation therefore reaches the new activity, not the
     * one that started the transaction.
     */
    public <
     PCT extends PageController<PageT>,
     PageT extends Page<CTADispatcherT>,
     CTADispatcherT, DTO>
        void doAsyncTransaction(
                final AsyncTransaction<DTO> transaction,
                final SuccessCallback<PCT, PageT, CTADispatcherT, DTO> successCallback,
                final ErrorCallback<PCT, PageT, CTADispatcherT> errorCallback) {
        AsyncTransaction.SuccessCallback<DTO> transactionSuccessCallback =
                new AsyncTransaction.SuccessCallback<DTO>() {
                    @Override
                    public void onSuccess(final DTO dto) {
                        dispatchCallbackActions(new Runnable() {
                            @Override
                            public void run() {
                                PCT controller = (PCT) hostPageController;
                                successCallback.success(controller, dto);
                            }
                        });
                    }
                };

        AsyncTransaction.ErrorCallback transactionErrorCallback =
                new AsyncTransaction.ErrorCallback() {
                    @Override
                    public void onError(final VolleyError error) {
                        dispatchCallbackActions(new Runnable() {
                            @Override
                            public void run() {
                                PCT controller = (PCT) hostPageController;
                                errorCallback.error(controller, error);
                            }
                        });
                    }
                };

        transaction.execute(transactionSuccessCallback, transactionErrorCallback);
    }

    public <
          PCT extends PageController<PageT>,
          PageT extends Page<CTADispatcherT>,
          CTADispatcherT>
       void doCompositeAsyncTransaction(
              final CompositeAsyncTransaction transaction,
              final CompositeCompletionCallback<PCT, PageT, CTADispatcherT> completionCallback) {
        // The handles given to the completion callback of executeAll are forwarded unchanged and
        // go through the same queue as a single result.
        transaction.executeAll(handles -> dispatchCallbackActions(new Runnable() {
            @Override
            public void run() {
                PCT controller = (PCT) hostPageController;
                completionCallback.completed(controller, handles);
            }
        }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostPageController = activity;
        tryDispatchPendingCallbacks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostPageController = context;
        tryDispatchPendingCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the queue and the callbacks of transactions still in flight
        // across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isQuiescent = false;
        tryDispatchPendingCallbacks();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, results are queued instead of run, so no callback runs after
        // the host's state has been saved.
        isQuiescent = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostPageController = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // True when results are queued but no host is attached as the fragment starts; that case
        // is reported as a non-fatal error and the queue is left as it is.
        final boolean PAUSED_WITHOUT_PARENT_CONTROLLER =
         isQuiescent && hostPageController == null && !pendingCallbacks.isEmpty();
        if (PAUSED_WITHOUT_PARENT_CONTROLLER) {
            NullPointerException ne =
             new NullPointerException(StringLookup.get(757));
            FirebaseEventLogger.logNonFatal(ne);
        }
    }
}
