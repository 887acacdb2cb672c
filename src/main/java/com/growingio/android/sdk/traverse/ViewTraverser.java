/*
 * Walks the app's window roots and sends a ViewEvent for the first child of each window that
 * passes isTraversable. It also offers two ancestor checks: one for whether a view sits inside a
 * list, and one for whether it sits inside a scroll container. traverseWindows first counts main
 * windows. With more than one, visibility checks switch on and main-window roots are skipped
 * unless they are the target view. Window paths and the target hash come from the ViewPathResolver
 * singleton. The ancestor checks test Android types directly and reach a wrapper class through
 * reflection handles held by ViewClassHelper.
 */
package com.growingio.android.sdk.traverse;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.growingio.android.sdk.event.EventCallback;
import com.growingio.android.sdk.event.ViewEvent;
import com.growingio.android.sdk.collection.HViewGroup;
import com.growingio.android.sdk.collection.ViewPathResolver;

import java.lang.reflect.InvocationTargetException;

public class ViewTraverser {
    
    static ViewPathResolver resolver() {
        return ViewPathResolver.getInstance();
    }
    
    /**
     * Returns true for the resolver's target view before any other check, false for an
     * ExcludedViewGroup, and otherwise requires a ViewGroup. When visible is set, the view must
     * also be in a window that is not GONE, be VISIBLE, have nonzero width and height, and not
     * have the path "/MainWindow". The target test compares hashCode, so any view with an equal
     * hash also passes.
     */
    public static boolean isTraversable(View view, String viewPath, boolean visible) {
        if (view.hashCode() == ViewPathResolver.getInstance().getTargetViewHashCode())
            return true;
        if (view instanceof com.growingio.android.sdk.circle.ExcludedViewGroup)
            return false;
        return view instanceof ViewGroup
                && (!visible || (view.getWindowVisibility() != View.GONE && view.getVisibility() == View.VISIBLE
                    && !TextUtils.equals(viewPath, "/MainWindow") && view.getWidth() != 0 && view.getHeight() != 0));
    }

    /**
     * Example: paths "/MainWindow", "/MainWindow" and one other give 2. getWindowPath must not
     * return null, since equals is called on its result.
     */
    public static int countMainWindows(View[] windows) {
        int count = 0;
        ViewPathResolver pathResolver = resolver();


        for (View v : windows) {
            boolean isMainWindow = pathResolver.getWindowPath(v).equals("/MainWindow");
            if (isMainWindow) {
                count ++;
            }
        }
        return count;
    }

    public static void traverseWindows(View[] windows, EventCallback callback) {
        // With two or more main windows, visible becomes true, and isTraversable then rejects
        // main-window roots as well as hidden or zero-sized ones.
        boolean visible = ViewTraverser.countMainWindows(windows) > 1;
        // An OutOfMemoryError anywhere in the loop ends it without being rethrown, so the
        // remaining windows get no event.
        try {
            ViewPathResolver pathResolver = resolver();
            for(int i = 0, n = windows.length; i < n; i++){
                View v = windows[i];
                final String viewPath = pathResolver.getWindowPath(v);

                // Windows at "/CustomWindow" are skipped even when they pass the traversable
                // check.
                if (!isTraversable(v, viewPath, visible) || TextUtils.equals(viewPath, "/CustomWindow")) {
                    continue;
                }

                // The event is sent for the root's first child, not the window view itself; a null
                // root produces no event.
                HViewGroup root = HViewGroupFactory.create(v);
                if(root != null){
                    sendViewEvent(root.getChildAt(0), viewPath, callback);
                }
            }
        } catch (OutOfMemoryError e) {

        }
    }

    public static void sendViewEvent(View view, String uniqueId, EventCallback callback) {
        if (null == view) {
            return;
        }

        final int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);

        // isView is true only when the view's top-left corner is at screen position (0,0).
        final boolean isView = (locationOnScreen[0] == 0 && locationOnScreen[1] == 0);
        // A pressed view passes 2 to the event and an unpressed one passes 0; the same uniqueId
        // fills all three id arguments.
        final boolean isSelected = view.isPressed();
        ViewEvent event = new ViewEvent(view, 0, -1, isSelected ? 2 : 0, ViewEvent.describe(view),
                isView, false, false, uniqueId, uniqueId, uniqueId,callback);
        event.execute();
    }

    public static boolean isInListView(View view) {
        if (view == null)
            return false;

        ViewParent parentView = view.getParent();

        // find Parent if parent is AbsListView or RecyclerView (Scrolled)
        while (parentView != null) {

            // Stops at the first ancestor that is an AbsListView, or a RecyclerView whose layout
            // manager's h() returns true, the latter only when recyclerViewAvailable is set.
            if (parentView instanceof AbsListView ||
                    (ViewClassHelper.recyclerViewAvailable && parentView instanceof RecyclerView && ((RecyclerView) parentView).getLayoutManager().h())) {
                return true;
            }
            try {
                // For the wrapper class, managerMethod is invoked on the parent and
                // listCheckMethod on its result. A null result fails unboxing; that
                // NullPointerException, like the reflection errors, is printed and the climb
                // continues.
                if (ViewClassHelper.wrapperAvailable && parentView.getClass().equals(ViewClassHelper.wrapperClass)) {
                    Object obj = ViewClassHelper.managerMethod.invoke(parentView);
                    Boolean ret = (Boolean) ViewClassHelper.listCheckMethod.invoke(obj);
                    if (ret) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            parentView = parentView.getParent();
        }
        return false;
    }

    public static boolean isInScrollContainer(View view) {
        if (view == null)
            return false;

        ViewParent parentView = view.getParent();

        // find Parent if parent is a scrolling RecyclerView or another scroll container
        while (parentView != null) {

            // Same walk as isInListView, but checks g() on the layout manager,
            // ViewClassHelper.isScrollContainer on every ancestor, and scrollCheckMethod on the
            // wrapper's manager.
            if ((ViewClassHelper.recyclerViewAvailable &&  parentView instanceof RecyclerView && ((RecyclerView) parentView).getLayoutManager().g()) || ViewClassHelper.isScrollContainer(parentView)) {
                return true;
            }

            try {
                if (ViewClassHelper.wrapperAvailable && parentView.getClass().equals(ViewClassHelper.wrapperClass)) {
                    Object obj = ViewClassHelper.managerMethod.invoke(parentView);
                    Boolean ret = (Boolean) ViewClassHelper.scrollCheckMethod.invoke(obj);
                    if (ret) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            parentView = parentView.getParent();
        }
        return false;
    }
}
