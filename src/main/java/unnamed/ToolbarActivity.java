/*
 * Base activity that wires in an optional toolbar. Each setContentView looks up R.id.toolbar in
 * the new layout and, if it is there, installs it as the support action bar. setTitle copies
 * titles onto the toolbar, and the home button acts as back.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belrino.developer.royaltst.R;

public abstract class ToolbarActivity  extends BaseActivity {
    private Toolbar toolbar;

    public ToolbarActivity getToolbarActivity() {
        return this;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar leave the field null, and setTitle then skips it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag = true;
        }
        else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

}
