/*
 * Covers the ECA tab of MainActivity against the in-process back end. It checks the six-agent
 * list, an agent's profile with its comments and dial button, the region menu and three sort
 * menus. Menus are driven through the popup window the drop menu opens, by matching label text in
 * its one or two lists. Profile and comment screens are built from the intents the previous tap
 * started, and each check waits until the loaded data has reached the views.
 */
package com.vallafen.y7w;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallafen.y7w.activity.ECADetailActivity;
import com.vallafen.y7w.activity.LookAllCommentActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.entity.AllECABean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ECA tab's agent list, region filter and sorts, an agent's profile, comments and dial. */
public class EcaTest extends AppTest {

    /**
     * Builds MainActivity and switches to the ECA tab; the list fills later.
     */
    private static MainActivity ecaTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_eca).performClick();
        return main;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A list without an adapter yet yields no names; items are cast to AllECABean.ECAInfo.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((AllECABean.ECAInfo) list.getAdapter().getItem(i)).getNickname());
        }
        return names;
    }

    private static ListView agentList(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_fragment_eca);
        // Six agents is the full, unfiltered list.
        waitFor(() -> names(list).size() == 6);
        return list;
    }

    private static PopupWindow popup() {
        // Returns the latest popup the application has seen, or null before any popup has opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the menu of button index (once its data has come) and picks the labels, one per level. */
    private static void pick(MainActivity main, int button, String... labels) {
        View menuButton = ((ViewGroup) main.findViewById(R.id.dropmenu_eca)).getChildAt(button);
        // The button is pressed again on each pass until a popup is showing, so a press made
        // before the menu data arrives is retried.
        waitFor(() -> {
            if (popup() == null || !popup().isShowing()) {
                menuButton.performClick();
            }
            return popup() != null && popup().isShowing();
        });
        View content = popup().getContentView();
        // Level 0 picks from list_view1 and level 1 from list_view2, so at most two labels are
        // accepted.
        int[] lists = {R.id.list_view1, R.id.list_view2};
        for (int level = 0; level < labels.length; level++) {
            ListView list = (ListView) content.findViewById(lists[level]);
            // Idles first so that a list refreshed by the previous pick is laid out.
            idle();
            boolean found = false;
            // Only laid-out rows are searched, so a label must be among the rows on screen.
            for (int i = 0; i < list.getChildCount() && !found; i++) {
                View row = list.getChildAt(i);
                TextView label = (TextView) row.findViewById(R.id.tv_menu);
                // A match is clicked on the label when the label has its own listener, otherwise
                // on the row.
                if (labels[level].equals(label.getText().toString())) {
                    (label.hasOnClickListeners() ? label : row).performClick();
                    found = true;
                }
            }
            // A label missing from its list fails with the label as the message.
            assertTrue(labels[level], found);
        }
    }

    @Test
    public void agentListProfileCommentsAndDial() throws Exception {
        MainActivity main = ecaTab();
        ListView list = agentList(main);
        // The default order of the six agents.
        assertEquals(Arrays.asList("张明", "李娜", "王强", "赵敏", "陈杰", "刘芳"), names(list));
        View row = list.getChildAt(0);
        assertEquals("张明", text(row, R.id.tv_eca_name));
        assertEquals("67%", text(row, R.id.tv_eca_haopinglv));
        assertEquals("36", text(row, R.id.tv_eca_chengjiaoshu));
        assertEquals("5", text(row, R.id.tv_eca_fangyuanshu));
        // Clicking row 0 as a list item starts ECADetailActivity.
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ECADetailActivity.class.getName(), intent.getComponent().getClassName());
        ECADetailActivity detail = Robolectric.buildActivity(ECADetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The profile loads after setup; the filled name shows it has been bound.
        waitFor(() -> "张明".equals(text(root, R.id.tv_eca_detail_name)));
        assertEquals("36", text(root, R.id.tv_eca_chengjiaoshu));
        assertEquals("5", text(root, R.id.tv_eca_fangyuanshu));
        assertEquals("人民广场", text(root, R.id.tv_eca_field));
        // The amount view holds the comment count followed by a closing bracket.
        assertEquals("3)", text(root, R.id.tv_comments_amount));
        // The comment shown on the profile is 老周's, the first of the full list below.
        assertEquals("老周", text(root, R.id.tv_eca_comment_name));
        assertEquals("合租室友情况介绍得不够清楚。", text(root, R.id.tv_comment_describe));
        // 2025-04-01 19:30 in 上海, as a date in the device's zone
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1743507000000L)), text(root, R.id.tv_comment_time));

        // Contact uses ACTION_DIAL with the agent's number, which opens the dialer without placing
        // a call.
        detail.findViewById(R.id.ll_contact).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13916000201"), dial.getData());

        root.findViewById(R.id.tv_item_eca_detail_kanquanbu).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookAllCommentActivity.class.getName(), all.getComponent().getClassName());
        LookAllCommentActivity comments = Robolectric.buildActivity(LookAllCommentActivity.class, all).setup().get();
        ListView lv = (ListView) comments.findViewById(R.id.lv_all_comment);
        // Waits for all three comments to be laid out, then checks their order by position in the
        // joined text.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 3);
        String shown = shownText(lv);
        assertTrue(shown, shown.indexOf("老周") < shown.indexOf("小雨") && shown.indexOf("小雨") < shown.indexOf("阿杰"));
        assertTrue(shown.contains("沟通顺畅，签约流程很快。"));

        // an agent without an avatar shows the default picture
        Field avatar = AllECABean.ECAInfo.class.getDeclaredField("avatarUrl");
        // avatarUrl is private, so reflection clears it on item 1, 李娜.
        avatar.setAccessible(true);
        avatar.set(list.getAdapter().getItem(1), null);
        // Rebinding position 1 into row 0's view must replace the earlier avatar with
        // R.mipmap.image.
        ImageView image = list.getAdapter().getView(1, row, list).findViewById(R.id.iv_eca_image);
        assertEquals(R.mipmap.image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void agentWithoutCommentsShowsNone() {
        MainActivity main = ecaTab();
        ListView list = agentList(main);
        // The sixth row's view comes from the adapter rather than the ListView, so the click does
        // not depend on that row being laid out.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Position 5, 刘芳, carries ECAID 206.
        assertEquals("206", intent.getStringExtra("ECAID"));
        ECADetailActivity detail = Robolectric.buildActivity(ECADetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "刘芳".equals(text(root, R.id.tv_eca_detail_name)));
        // With no comments, the count reads 0) and the comment block is hidden.
        assertEquals("0)", text(root, R.id.tv_comments_amount));
        assertEquals(View.GONE, root.findViewById(R.id.ll_eca_comments).getVisibility());
        // 看全部 still opens the comments screen, which only raises a toast.
        root.findViewById(R.id.tv_item_eca_detail_kanquanbu).performClick();
        Robolectric.buildActivity(LookAllCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        waitFor(() -> "暂时没有评价哦".equals(ShadowToast.getTextOfLatestToast()));
        // a refused or failed profile request ends its loading with a notice
        assertProfileFails("299", "管家不存在");
        offline(() -> assertProfileFails("206", "网络异常"));
    }

    private static void assertProfileFails(String ecaId, String notice) {
        ECADetailActivity detail = Robolectric.buildActivity(ECADetailActivity.class,
                intent(ECADetailActivity.class).putExtra("ECAID", ecaId)).setup().get();
        waitFor(() -> notice.equals(ShadowToast.getTextOfLatestToast()));
        // Either failure must also hide the progress bar.
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar_ecadetail).getVisibility());
    }

    @Test
    public void regionFilterNarrowsTheList() {
        MainActivity main = ecaTab();
        ListView list = agentList(main);
        // Region, then sub-area; each pick narrows the list to one agent.
        pick(main, 0, "静安区", "南京西路");
        waitFor(() -> names(list).equals(Arrays.asList("陈杰")));
        pick(main, 0, "静安区", "苏州河");
        waitFor(() -> names(list).equals(Arrays.asList("刘芳")));
        // After filtering, row 0 is 刘芳 and still opens ECAID 206.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("206", shadowOf(main).getNextStartedActivity().getStringExtra("ECAID"));
    }

    @Test
    public void sortsFollowTheMenuLabels() {
        MainActivity main = ecaTab();
        ListView list = agentList(main);
        // Each case gives a drop-menu button index, a menu label, and the six names in the order
        // expected after that pick.
        String[][] cases = {
                {"1", "从高到低", "李娜", "赵敏", "张明", "陈杰", "王强", "刘芳"},
                {"1", "从低到高", "刘芳", "王强", "张明", "陈杰", "李娜", "赵敏"},
                {"2", "从高到低", "王强", "张明", "陈杰", "李娜", "赵敏", "刘芳"},
                {"2", "从低到高", "刘芳", "赵敏", "李娜", "陈杰", "张明", "王强"},
                {"3", "从低到高", "刘芳", "赵敏", "陈杰", "张明", "李娜", "王强"},
                {"3", "从高到低", "张明", "李娜", "王强", "赵敏", "陈杰", "刘芳"}};
        for (String[] c : cases) {
            // Cases run in sequence on one screen, each pick made on the list the previous case
            // left.
            pick(main, Integer.parseInt(c[0]), c[1]);
            // subList(2, 8) takes the six names after the index and the label.
            List<String> expected = Arrays.asList(c).subList(2, 8);
            // Order is read from the adapter's items, not from laid-out rows.
            waitFor(() -> names(list).equals(expected));
        }
    }
}
