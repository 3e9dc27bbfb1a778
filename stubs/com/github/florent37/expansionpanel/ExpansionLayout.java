// Stand-in for the ExpansionPanel library's com.github.florent37.expansionpanel.ExpansionLayout:
// a NestedScrollView whose content collapse() hides and expand() shows again (starts expanded).
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.core.widget.NestedScrollView;

public class ExpansionLayout extends NestedScrollView {
    private boolean expanded = true;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** No animation in this stand-in, whatever animated says. */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    /**
     * Ignores animated as well, hiding the children at once, unlike the library, where true
     * animates the collapse.
     */
    public void collapse(boolean animated) {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
