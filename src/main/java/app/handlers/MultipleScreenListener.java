package app.handlers;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MultipleScreenActivity;

/**
 * Updates the views of one screen in the multi-screen activity. od picks the screen: 0, 1 and 2
 * are the first three, and any other value drives the fourth.
 */
public final class MultipleScreenListener implements o0.T_2 {

    public final int od;
    public final MultipleScreenActivity activity;

    public MultipleScreenListener(final MultipleScreenActivity activity, final int od) {
        this.od = od;
        this.activity = activity;
    }

    // playbackState: 3 = ready, 2 = buffering
    @Override
    public void o(int playbackState) {
        // Arrow cases never fall through, so only the selected screen changes. Logo, controller
        // and player view become visible only on state 3. The progress bar hides on 3 and shows on
        // 2. Any other state leaves every view of the screen as it is.
        switch (od) {
            case 0 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_1).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_1).setVisibility(View.VISIBLE);
                    activity.playerView1.setVisibility(View.VISIBLE);
                    activity.isLoading = false;
                }

                if (playbackState == 3) {
                    activity.progressBar1.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar1.setVisibility(View.VISIBLE);
                }
            }
            case 1 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_2).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_2).setVisibility(View.VISIBLE);
                    activity.playerView2.setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar2.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar2.setVisibility(View.VISIBLE);
                }
            }
            case 2 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_3).setVisibility(View.VISIBLE);
                    activity.playerView3.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_3).setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar3.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar3.setVisibility(View.VISIBLE);
                }
            }
            default -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_4).setVisibility(View.VISIBLE);
                    activity.playerView4.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_4).setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar4.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing at all once the activity is finishing.
     */
    @Override
    public void M(o0.N_2 error) {
        // If the screen still holds a player, it gets T0(false), X0() and H0(), and its field is
        // set to null. A second error on the same screen then skips those calls but still resets
        // the views and shows the message again.
        switch (od) {
            case 0 -> {
                if (!activity.isFinishing()) {
                    if (activity.player1 != null){
                        activity.player1.T0(false);
                        activity.player1.X0();
                        activity.player1.H0();
                        activity.player1 = null;
                    }

                    // The placeholder takes the place of the failed stream. The logo turns
                    // INVISIBLE and keeps its layout space, while the controller goes GONE and
                    // frees its space.
                    activity.progressBar1.setVisibility(View.GONE);
                    activity.placeholder1.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_1).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_1).setVisibility(View.GONE);
                    // The toast text is the error's message, shown once per error event.
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                if (!activity.isFinishing()) {
                    if (activity.player2 != null){
                        activity.player2.T0(false);
                        activity.player2.X0();
                        activity.player2.H0();
                        activity.player2 = null;
                    }

                    activity.progressBar2.setVisibility(View.GONE);
                    activity.placeholder2.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_2).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_2).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            case 2 -> {
                if (!activity.isFinishing()) {
                    if (activity.player3 != null){
                        activity.player3.T0(false);
                        activity.player3.X0();
                        activity.player3.H0();
                        activity.player3 = null;
                    }

                    activity.progressBar3.setVisibility(View.GONE);
                    activity.placeholder3.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_3).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_3).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            default -> {
                if (!activity.isFinishing()) {
                    if (activity.player4 != null){
                        activity.player4.T0(false);
                        activity.player4.X0();
                        activity.player4.H0();
                        activity.player4 = null;
                    }

                    activity.progressBar4.setVisibility(View.GONE);
                    activity.placeholder4.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_4).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_4).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void B(o0.E_2 value, int second) {

    }

    @Override
    public void C(o0.N_2 error) {

    }

    @Override
    public void D() {

    }

    @Override
    public void E(o0.S_2 value) {

    }

    @Override
    public void F(boolean value) {

    }

    @Override
    public void G(List list) {

    }

    @Override
    public void H(o0.e0_2 value, int second) {

    }

    @Override
    public void I(int value, boolean flag) {

    }

    @Override
    public void J(o0.J_2 value) {

    }

    @Override
    public void K(q0.c_2 value) {

    }

    @Override
    public void L(o0.O value) {

    }

    @Override
    public void P(int first, int second) {

    }

    @Override
    public void Q(o0.H_2 value) {

    }

    @Override
    public void S(boolean value) {

    }

    @Override
    public void a(int value) {

    }

    @Override
    public void b(boolean value) {

    }

    @Override
    public void d(int value) {

    }

    @Override
    public void e(int value) {

    }

    @Override
    public void f(o0.Q_2 value) {

    }

    @Override
    public void g(boolean value) {

    }

    @Override
    public void h(o0.l0_2 value) {

    }

    @Override
    public void j(o0.n0_2 value) {

    }

    @Override
    public void k(int value, boolean flag) {

    }

    @Override
    public void l(o0.r0_2 value) {

    }

    @Override
    public void m(float value) {

    }

    @Override
    public void n(int value) {

    }

    @Override
    public void q(int value, o0.U_2 first, o0.U_2 second) {

    }

    @Override
    public void t(boolean value) {

    }

    @Override
    public void v(o0.H_2 value) {

    }

    @Override
    public void y(o0.c_2 value) {

    }
}
