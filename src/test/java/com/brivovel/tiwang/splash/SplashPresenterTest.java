/*
 * Runs the splash presenter's data loading against ShellTestSupport's backend. It uses a minimal
 * ReportView whose refresh only sets a flag. startLoading starts the steps, the ad step is marked
 * done by hand, and the test waits for refresh. After that, the update, database and user flags
 * must all be set. The two bundled databases must also exist on disk, and the user must be
 * registered.
 */
package com.brivovel.tiwang.splash;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.mvp.view.ReportView;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The data bootstrap of the splash (behind the launch screen's tamper check): app config, bundled
 * databases, user registration, then the view is told to go on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void bootstrapCopiesTheDatabasesRegistersTheUserAndGoesOn() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] refreshed = new boolean[1];
        SplashPresenter presenter = new SplashPresenter(activity);
        presenter.attachView(new ReportView() {
            @Override
            public void refresh() {
                refreshed[0] = true;
            }

            @Override
            public void setControlsVisible(boolean b1, boolean b2, boolean b3, boolean b4) {
            }

            @Override
            public boolean isLoading() {
                // The screen reports itself as still loading for the whole run.
                return true;
            }

            @Override
            public Activity getActivity() {
                // The presenter gets the same activity that startLoading receives, so the database
                // files are copied to that activity's database path.
                return activity;
            }
        });

        presenter.startLoading(activity);
        // no splash ad in this run
        presenter.onStepDone(SplashPresenter.STEP_AD);
        // refresh is taken as the point where every step has finished; it is the only thing the
        // view records.
        UserTestSupport.waitFor(() -> refreshed[0]);

        assertTrue(presenter.updateOk && presenter.dbOk && presenter.userOk);
        assertNotNull(presenter.getAppConfig());
        // The config must be reachable both from the presenter and from the AppConfigManager
        // singleton.
        assertNotNull(AppConfigManager.getInstance().getAppConfigResponse());
        // Both database files must have been copied to this activity's database path.
        assertTrue(activity.getDatabasePath("idiom_solitaire.db3").exists());
        assertTrue(activity.getDatabasePath("tw_question_nlxl_encrypt.db3").exists());
        assertTrue(UserInfoHelper.isRegistered());
    }
}
