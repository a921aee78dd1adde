/*
 * Drives the review screens end to end under Robolectric. Each test plants real files on the
 * emulated external storage, launches a screen, taps through its views, and then checks three
 * things: the files left on disk, the static lists and sizes the screens share, and the result the
 * screen hands back. The shared statics on FileCleanupActivity, FileSelection, DialogHelper and
 * BaseActivity are reset before every test so counts cannot carry over from one test to the next.
 * The file-tidy tests wait for the "scan_finish" preference that the scan sets, then idle the main
 * looper so posted UI updates land before the assertions run.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.photoItem;
import com.vr9.cv62.tvl.file.FileCleanupActivity;
import com.vr9.cv62.tvl.software.SoftwareActivity;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gradle.util.DialogHelper;
import app.gradle.util.FileSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.vr9.cv62.tvl.CleanTestSupport.deleteTree;
import static com.vr9.cv62.tvl.CleanTestSupport.idle;
import static com.vr9.cv62.tvl.CleanTestSupport.openFilesUnder;
import static com.vr9.cv62.tvl.CleanTestSupport.setUsageAccess;
import static com.vr9.cv62.tvl.CleanTestSupport.tap;
import static com.vr9.cv62.tvl.CleanTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * Review screens: file tidy (FileCleanupActivity), the document list (FileActivity), the
 * photo grid (PhotoActivity) and its preview (PhotoTempActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {
    /**
     * Milliseconds in one day, held as a long so that daysAgo * DAY is computed in long
     * arithmetic; 300 days is about 2.6e10 ms, which would overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private File ext;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only when the test advances the
        // looper, so the tests control when layout and animation steps happen.
        ShadowChoreographer.setPaused(true);
        // Sets the static lastClickTime back to zero so that no click time recorded in an earlier
        // test carries into this one.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // These statics live for the whole JVM run, so each one is replaced here; otherwise sizes,
        // hashes, duplicate flags and selections from a previous scan would add into this test's
        // numbers.
        DialogHelper.permissionDialogShowing = false;
        FileCleanupActivity.totalSize = 0f;
        FileCleanupActivity.repeatFileSize = 0f;
        FileCleanupActivity.fileHashes = new ArrayList<>();
        FileCleanupActivity.filePaths = new ArrayList<>();
        FileCleanupActivity.duplicateFlags = new SparseBooleanArray();
        FileSelection.selectedPaths = new ArrayList<>();
        // Wiping and recreating the external storage root gives every test an empty tree in which
        // to plant its files.
        ext = Environment.getExternalStorageDirectory();
        deleteTree(ext);
        ext.mkdirs();
    }

    // ---- helpers ----

    /** A file of size bytes, all equal to fill, last changed daysAgo days ago. */
    private File plant(String path, int size, char fill, int daysAgo) throws IOException {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        // Every byte equals fill, so two files of the same size and fill have identical content.
        // This is how the tests make duplicates, for example a.txt and b.txt with 1500 'd' bytes
        // each.
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        // Back-dates the file; with daysAgo 20 this sets the time to now minus 1,728,000,000 ms,
        // which is what the age grouping reads.
        f.setLastModified(System.currentTimeMillis() - daysAgo * DAY);
        return f;
    }

    /**
     * Makes a file of exactly size bytes by extending its length without writing any data, so the
     * 10 MB threshold cases stay cheap to set up.
     */
    private File sparse(String path, long size) throws IOException {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /** The row at position, laid out on a tall screen so every row is bound. */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Measures the list exactly 1080 wide and 20000 tall so that every row is laid out and
        // bound; findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Flattens a display list into a compact string: a title row becomes "T" followed by its type,
     * a file row becomes its file name, and entries are separated by spaces, e.g. "T1 a.pdf T2
     * b.doc".
     */
    private static String rowsOf(List<photoItem> items) {
        StringBuilder sb = new StringBuilder();
        for (photoItem p : items) {
            sb.append(p.isTitle() ? "T" + p.getType() : new File(p.getPath()).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, because the scan completes outside the
     * test thread. The assertion fails the test if the flag never turns true, and idle() then runs
     * the main-thread work the scan posted.
     */
    private static FileCleanupActivity scanFiles(ActivityController<FileCleanupActivity> c) {
        for (int i = 0; i < 1000 && !PreferenceUtil.getBoolean("scan_finish", false); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(PreferenceUtil.getBoolean("scan_finish", false));
        idle();
        return c.get();
    }

    // ---- jobs ----

    @Test
    public void fileTidySortsDocumentsOpensAKindAndFollowsWhatIsLeft() throws Exception {
        // Sets up one empty document, one sparse file one byte over 10,000,000 and two 1500-byte
        // files with identical content in different folders, feeding the empty, big and repeat
        // categories.
        File empty = plant("f/e.doc", 0, 'x', 0);
        File big = sparse("f/big.zip", 10_000_001L);
        File copy1 = plant("f/a.txt", 1500, 'd', 0);
        File copy2 = plant("g/b.txt", 1500, 'd', 0);
        FileCleanupActivity a = scanFiles(Robolectric.buildActivity(FileCleanupActivity.class).setup());

        assertEquals(Arrays.asList(empty.getPath()), FileCleanupActivity.emptyFilePaths);
        assertEquals(Arrays.asList(big.getPath()), FileCleanupActivity.bigFilePaths);
        assertEquals(2, FileCleanupActivity.repeatFilePaths.size());
        assertEquals("0.00KB", a.vfd_none.tv_num.getText().toString());
        assertEquals("空文件", a.vfd_none.tv_name.getText().toString());
        // The repeat card shows 2 × 1500 = 3000 bytes as "3.00KB", and the big file's 10,000,001
        // bytes show as "10.00MB".
        assertEquals("3.00KB", a.vfd_repeat.tv_num.getText().toString());
        assertEquals("10.00MB", a.vfd_big.tv_num.getText().toString());
        // The total is 0 + 10,000,001 + 3000 = 10,003,001 bytes, shown as "10.0" with the unit in
        // a separate view.
        assertEquals("10.0", a.tv_rubbish_number.getText().toString());
        assertEquals("MB", a.tv_unit.getText().toString());
        assertEquals(View.VISIBLE, a.rtl_fiel_amin.getVisibility());
        assertNull(a.iv_radar.getAnimation());

        // The repeat card opens the document list of the duplicates.
        tap(a.vfd_repeat);
        assertEquals("file_repeat", PreferenceUtil.getString("from", ""));
        // The card starts FileActivity for a result with request code 1011; the same intent is
        // passed back later through receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1011, forResult.requestCode);
        Intent list = forResult.intent;
        FileActivity files = Robolectric.buildActivity(FileActivity.class, list).setup().get();
        assertEquals("重复文件", text(files, R.id.tv_file_title));
        // Position 0 is the group title, so position 1 is the first copy. Which copy it is depends
        // on list order, so the check below only counts how many copies survive.
        tap(row(files.recyclerview_file, 1).itemView.findViewById(R.id.iv_choose));
        tap(files.tv_photo_delete);
        tap(files.findViewById(R.id.btn_dialog_cancel_sure));
        assertEquals(1, (copy1.exists() ? 1 : 0) + (copy2.exists() ? 1 : 0));
        tap(files.findViewById(R.id.iv_back));
        assertEquals(5, shadowOf(files).getResultCode());

        // Back on the tidy screen: the card and the total follow what is left.
        shadowOf(a).receiveResult(list, 5, null);
        idle();
        assertEquals("1.50KB", a.vfd_repeat.tv_num.getText().toString());
        // 10,001,501 = 10,000,001 for the big file + 1500 for the surviving copy; the empty file
        // adds 0.
        assertEquals(10_001_501f, FileCleanupActivity.totalSize, 0f);
        assertEquals(1, FileCleanupActivity.repeatFilePaths.size());
        assertTrue(FileSelection.selectedPaths.isEmpty());
    }

    @Test
    public void fileTidyScanRules() throws Exception {
        // Exactly 10,000,000 bytes shows that the big-file threshold is strict: this file is not
        // listed while the one a byte larger is.
        File edge = sparse("f/edge.pdf", 10_000_000L);
        File big = sparse("f/huge.pptx", 10_000_001L);
        // Three identical copies: every one of them is listed as a repeat, and together they make
        // 300 bytes.
        File a1 = plant("a/x.xls", 100, 's', 0);
        File a2 = plant("b/x.xls", 100, 's', 0);
        File a3 = plant("c/x.xls", 100, 's', 0);
        // An empty file under a dot folder must be skipped: it is neither counted nor deleted.
        File hidden = plant(".hidden/e.txt", 0, 'x', 0);
        // An upper-case ".DOC" and a ".bin" are both empty, yet the empty list stays empty, so
        // neither counts as a document.
        plant("f/E.DOC", 0, 'x', 0);
        plant("f/e.bin", 0, 'x', 0);
        // Identical jpg files are not documents, so they stay out of the repeat list; that is why
        // its size is 3 and not 5.
        plant("a/same.jpg", 100, 'j', 0);
        plant("b/same.jpg", 100, 'j', 0);
        ActivityController<FileCleanupActivity> c = Robolectric.buildActivity(FileCleanupActivity.class).setup();
        // The emptiness check lets go of the file it opens.
        assertFalse(scanFiles(c).isEmptyFile(a1));
        assertEquals(0, openFilesUnder(ext));
        // Over the threshold only; all copies listed; hidden folders and non-documents skipped.
        assertEquals(Arrays.asList(big.getPath()), FileCleanupActivity.bigFilePaths);
        assertTrue(FileCleanupActivity.repeatFilePaths.containsAll(Arrays.asList(a1.getPath(), a2.getPath(), a3.getPath())));
        assertEquals(3, FileCleanupActivity.repeatFilePaths.size());
        assertEquals(300f, FileCleanupActivity.repeatFileSize, 0f);
        assertTrue(FileCleanupActivity.emptyFilePaths.isEmpty());
        assertFalse(FileCleanupActivity.repeatFilePaths.contains(edge.getPath()));
        assertTrue(hidden.exists());

        // A second visit counts from zero again.
        c.pause().stop().destroy();
        PreferenceUtil.put("scan_finish", false);
        scanFiles(Robolectric.buildActivity(FileCleanupActivity.class).setup());
        // Still 300 and not 600, because the sizes restart at zero on a new visit.
        assertEquals(300f, FileCleanupActivity.repeatFileSize, 0f);
        // 10,000,301 = 10,000,001 + 300; the 10,000,000-byte edge file is not counted.
        assertEquals(10_000_301f, FileCleanupActivity.totalSize, 0f);
    }

    @Test
    public void fileTidySoftwareEntryAsksForUsageAccessAndChecksOnReturn() throws Exception {
        // With usage access refused, the software entry shows an explanation dialog, and its
        // button opens the usage access settings.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        FileCleanupActivity a = scanFiles(Robolectric.buildActivity(FileCleanupActivity.class).setup());
        tap(a.findViewById(R.id.rtl_inter_software));
        assertEquals("允许访问应用使用情况：获取统计软件数据以便于您直观的了解各软件的使用情况！", text(a, R.id.tvContent));
        tap(a.findViewById(R.id.dialog_btn_know));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        // Access is granted before the result returns as canceled, so the screen decides by
        // checking access again, not by the result code, before it opens SoftwareActivity and
        // finishes.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(SoftwareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void documentListGroupsByAgeOpensDeletesAndReturnsTheRest() throws Exception {
        // Ages of 0, 20, 100 and 300 days land in four groups, giving positions 0 T1, 1 a.pdf, 2
        // T2, 3 b.doc, 4 T3, 5 c.txt, 6 T4, 7 d.zip.
        File week = plant("docs/a.pdf", 1000, 'a', 0);
        File month = plant("docs/b.doc", 1000, 'b', 20);
        File halfYear = plant("docs/c.txt", 1000, 'c', 100);
        File older = plant("docs/d.zip", 1000, 'd', 300);
        // "from" chooses which static list FileActivity shows; with "file_none" it reads
        // emptyFilePaths, whose entries need not actually be empty.
        PreferenceUtil.put("from", "file_none");
        // The paths are given oldest first but come out newest first, so the grouping sorts them
        // by age.
        FileCleanupActivity.emptyFilePaths = new ArrayList<>(Arrays.asList(older.getPath(), halfYear.getPath(), month.getPath(), week.getPath()));
        FileActivity a = Robolectric.buildActivity(FileActivity.class).setup().get();
        RecyclerView rv = a.recyclerview_file;
        assertEquals("T1 a.pdf T2 b.doc T3 c.txt T4 d.zip", rowsOf(a.typeOneItems));
        assertEquals("半年内", ((TextView) row(rv, 4).itemView.findViewById(R.id.tv_time)).getText().toString());
        // 1000 bytes are shown as "1.00KB".
        assertEquals("1.00KB", ((TextView) row(rv, 1).itemView.findViewById(R.id.tv_size)).getText().toString());

        // A row opens the file in another app.
        tap(row(rv, 1).itemView.findViewById(R.id.rtl_file));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.hq5.o3pb.opx.TTFileProvider", view.getData().getAuthority());

        // A group check selects its files.
        tap(row(rv, 2).itemView.findViewById(R.id.iv_choose_list_all));
        assertEquals("删除(1.00KB)", a.tv_photo_delete.getText().toString());
        // Select all, then leave one out: three to delete.
        tap(a.tv_choose_all);
        tap(row(rv, 7).itemView.findViewById(R.id.iv_choose));
        assertEquals("删除(3.00KB)", a.tv_photo_delete.getText().toString());
        tap(a.tv_photo_delete);
        assertEquals("确定删除3个文件吗？", text(a, R.id.tv_number_type));
        tap(a.findViewById(R.id.btn_dialog_cancel_sure));
        assertFalse(week.exists() || month.exists() || halfYear.exists());
        assertTrue(older.exists());
        // All four titles remain after the deletion, alongside d.zip, so emptied groups keep their
        // title rows: 4 + 1 = 5.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.rtl_toast.getVisibility());
        // The notice disappears once 1000 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, a.rtl_toast.getVisibility());
        assertEquals("删除", a.tv_photo_delete.getText().toString());
        // Nothing is selected any more: Delete asks nothing.
        tap(a.tv_photo_delete);
        assertNull(a.findViewById(R.id.tv_number_type));

        // The back key hands the remaining paths to the caller.
        a.onBackPressed();
        // The back key returns code 5 and puts only the undeleted paths into
        // FileSelection.selectedPaths.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(older.getPath()), FileSelection.selectedPaths);
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoGridSelectsDeletesPreviewsAndReturnsTheRest() throws Exception {
        // Ages of 0, 20 and 300 days fill groups 1, 2 and 4; group 3 still gets its title, as the
        // "T3 T4" in the expected string shows.
        File p1 = plant("pics/p1.jpg", 2000, '1', 0);
        File p2 = plant("pics/p2.jpg", 2000, '2', 20);
        File p3 = plant("pics/p3.jpg", 2000, '3', 300);
        PreferenceUtil.put("from", "weixin_photo");
        WeixinActivity.photoPaths = new ArrayList<>(Arrays.asList(p3.getPath(), p2.getPath(), p1.getPath()));
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        RecyclerView rv = a.recyclerview;
        assertEquals("T1 p1.jpg T2 p2.jpg T3 T4 p3.jpg", rowsOf(a.displayItems));
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        // The grid has four columns: a title row spans all four, and a photo takes one cell.
        assertEquals(4, grid.getSpanCount());
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        tap(row(rv, 1).itemView.findViewById(R.id.csl_photo));
        assertEquals("删除(2.00KB)", a.tv_photo_delete.getText().toString());
        tap(a.tv_photo_delete);
        assertEquals("确定删除1张照片吗？", text(a, R.id.tv_number_type));
        tap(a.findViewById(R.id.btn_dialog_cancel_sure));
        assertFalse(p1.exists());
        // Deleting p1 keeps its group title, so T1 now stands alone.
        assertEquals("T1 T2 p2.jpg T3 T4 p3.jpg", rowsOf(a.displayItems));
        tap(a.tv_photo_delete);
        assertNull(a.findViewById(R.id.tv_number_type));

        // A long press vibrates and opens the preview.
        assertTrue(row(rv, 2).itemView.findViewById(R.id.csl_photo).performLongClick());
        idle();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoTempActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(p2.getPath(), preview.getStringExtra("path"));

        PhotoTempActivity temp = Robolectric.buildActivity(PhotoTempActivity.class, preview).setup().get();
        // Tapping the preview image closes the preview.
        tap(temp.iv_photo_temp);
        assertTrue(temp.isFinishing());

        a.onBackPressed();
        // The photo grid returns code 4, not 5, and hands back the remaining paths newest first.
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(p2.getPath(), p3.getPath()), FileSelection.selectedPaths);
    }
}
