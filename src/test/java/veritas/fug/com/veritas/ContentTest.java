/*
 * Tests the content screens against stub services: e-learning audio and video, job lists and
 * details, web pages, FAQ rows and the job search layout. Asynchronous loads are awaited with
 * until, using conditions such as filled or a progress view turning GONE. Reflection reads the
 * audio adapter's private player, handler and runnable, so playback and the elapsed-time ticker
 * are checked directly rather than through the views alone. Tests that stop the services start
 * them again with stubs.Services.start(payments()) before returning, so the next test finds them
 * running.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import veritas.fug.com.veritas.activities.ContactUsActivity;
import veritas.fug.com.veritas.activities.ELearningActivity;
import veritas.fug.com.veritas.activities.FullVideoActivity;
import veritas.fug.com.veritas.activities.JobDetailsActivity;
import veritas.fug.com.veritas.activities.JobSearchActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.RSACalculatorActivity;
import veritas.fug.com.veritas.adapter.AudioAdapter;
import veritas.fug.com.veritas.adapter.FAQAdapter;
import veritas.fug.com.veritas.fragment.E_LearnFragment;
import veritas.fug.com.veritas.guest.FAQActivity;
import veritas.fug.com.veritas.guest.JobActivity;
import veritas.fug.com.veritas.models.Faq;

public class ContentTest extends StandInTest {

    /**
     * True only once an adapter is attached and holds at least one item. The adapter is null until
     * a response arrives, so this works as a wait condition.
     */
    private static boolean filled(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    /**
     * getDeclaredField looks only at fields declared by the owner's own class; a field it inherits
     * would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Clicks the row's play button. Then checks that the shared player is playing that row's media
     * URL, that the elapsed label starts at zero, and that the end label and seek bar maximum
     * match a 125000 ms track: 125 s is 2 min 5 sec.
     */
    private static void playsItsOwnAudio(MediaPlayer player, View row, String media) {
        row.findViewById(R.id.buttonPlay).performClick();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("https://mobileappservice.company.example/media/" + media), shadowOf(player).getDataSource());
        assertEquals("0 min, 0 sec", text(row, R.id.textViewStart));
        assertEquals("2 min, 5 sec", text(row, R.id.textViewEnd));
        assertEquals(125000, ((SeekBar) row.findViewById(R.id.seekBar)).getMax());
    }

    @Test
    public void eLearningPlaysAudioAndOpensVideos() throws Exception {
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "E-Learning");
        // Built through a controller rather than follow, so the test can pause, stop and destroy
        // the screen at the end.
        ActivityController<ELearningActivity> screen = Robolectric.buildActivity(ELearningActivity.class, shadowOf(landing).getNextStartedActivity()).setup();
        ELearningActivity learning = screen.get();
        RecyclerView audio = learning.findViewById(R.id.audioRecyclerView);
        RecyclerView video = learning.findViewById(R.id.videoRecyclerView);
        // The audio and video lists load through separate requests, so the wait covers both.
        until("both lists", () -> filled(audio) && filled(video));
        assertEquals(2, rows(audio));
        assertEquals(2, rows(video));

        View first = audio.getChildAt(0);
        View second = audio.getChildAt(1);
        assertEquals("Your RSA", text(second, R.id.textViewTitle));
        // One MediaPlayer serves every audio row. The Handler and Runnable are what advance the
        // elapsed-time label while it plays.
        MediaPlayer mediaPlayer = (MediaPlayer) field(audio.getAdapter(), "mediaPlayer");
        Handler ticker = (Handler) field(audio.getAdapter(), "myHandler");
        Runnable update = (Runnable) field(audio.getAdapter(), "UpdateSongTime");
        playsItsOwnAudio(mediaPlayer, second, "your-rsa.mp3");
        // Pausing must also remove the pending update from the handler, or the ticker would keep
        // running.
        second.findViewById(R.id.buttonPause).performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertFalse(ticker.hasCallbacks(update));

        // Playing the first row reuses the same player with the first row's media.
        playsItsOwnAudio(mediaPlayer, first, "saving-early.mp3");
        // Advancing 61 seconds of looper time lets the ticker run. 61 s shows as "1 min, 1 sec" on
        // the playing row, while the paused row still reads zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("1 min, 1 sec", text(first, R.id.textViewStart));
        assertEquals("0 min, 0 sec", text(second, R.id.textViewStart));

        View planning = video.getChildAt(0);
        assertEquals("Planning for retirement", text(planning, R.id.textViewTitle));
        // Play opens the full-screen player, which receives the video's complete URL in the
        // "VIDEO" extra.
        tap(planning, "Play");
        FullVideoActivity full = follow(learning, FullVideoActivity.class);
        assertEquals("https://mobileappservice.company.example/media/planning.mp4", full.getIntent().getStringExtra("VIDEO"));
        ShadowVideoView videoView = shadowOf((VideoView) full.findViewById(R.id.videoView));
        full.findViewById(R.id.play).performClick();
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        full.findViewById(R.id.pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, videoView.getCurrentVideoState());
        // Tearing down the e-learning screen must put the player in its END state and leave no
        // ticker callback pending.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertFalse(ticker.hasCallbacks(update));
    }

    @Test
    public void eLearningOutlivesAGatewayErrorPage() {
        // The audio request now answers with an HTML error page instead of data. The videos still
        // load, the empty text shows, and no audio adapter is set.
        services.faults.put("/api/getaudio", "<html><body><h1>502 Bad Gateway</h1></body></html>");
        ELearningActivity learning = open(ELearningActivity.class);
        RecyclerView video = learning.findViewById(R.id.videoRecyclerView);
        until("the videos", () -> filled(video));
        until("the audio's failure", () -> learning.findViewById(R.id.textViewEmpty).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) learning.findViewById(R.id.audioRecyclerView)).getAdapter());
    }

    /**
     * Hosts an E_LearnFragment of the given kind in a bare FragmentActivity. commitNow makes the
     * fragment's view exist when this returns.
     */
    private static RecyclerView page(String kind) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        E_LearnFragment fragment = E_LearnFragment.newInstance(kind);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void eLearningPageListsItsKindAndFetchesText() {
        RecyclerView videos = page("VIDEO");
        until("the videos", () -> filled(videos));
        assertEquals(2, rows(videos));
        assertEquals("Voluntary contributions", text(videos.getChildAt(1), R.id.textViewTitle));

        RecyclerView audio = page("AUDIO");
        until("the audio", () -> filled(audio));
        assertEquals("Saving early", text(audio.getChildAt(0), R.id.textViewTitle));

        RecyclerView text = page("TEXT");
        // The progress view sits in the fragment's root, two parents above the list.
        View progress = ((View) text.getParent().getParent()).findViewById(R.id.relativeProgress);
        until("the text page", () -> progress.getVisibility() == View.GONE);
        // A TEXT page hides its progress view but sets no adapter on the list.
        assertNull(text.getAdapter());
    }

    @Test
    public void eLearningPageStaysLoadingWhenTheServiceIsDown() throws Exception {
        // With the services stopped, the request fails. The progress view stays VISIBLE, no
        // adapter is set, and the services are started again at the end.
        services.stop();
        RecyclerView audio = page("AUDIO");
        Thread.sleep(1000);
        until("the failed request", () -> true);
        View progress = ((View) audio.getParent().getParent()).findViewById(R.id.relativeProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(audio.getAdapter());
        services = stubs.Services.start(payments());
    }

    @Test
    public void jobsByCategoryAndOneJobsDetail() throws Exception {
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "Jobs");
        JobActivity jobs = follow(landing, JobActivity.class);
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        Spinner categories = jobs.findViewById(R.id.spinnerJob);
        // Waits for both the job list and the category spinner, which arrive separately. There are
        // 3 jobs and 4 categories, with Engineering at index 2.
        until("jobs and categories", () -> filled(list) && categories.getAdapter() != null);
        assertEquals(3, rows(list));
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Engineering", categories.getAdapter().getItem(2));

        // Category 1 filters the list to 2 Finance jobs.
        categories.setSelection(1);
        until("Finance jobs", () -> list.getAdapter().getItemCount() == 2);
        rows(list);
        assertEquals("Auditor", text(list.getChildAt(1), R.id.textViewArticleHeader));

        // Category 3 has no jobs: the empty message shows and the list is hidden.
        categories.setSelection(3);
        until("no Agriculture job", () -> jobs.findViewById(R.id.textViewEmpty).getVisibility() == View.VISIBLE);
        assertEquals("No available Job for Selected Category", text(jobs.getWindow().getDecorView(), R.id.textViewEmpty));
        assertEquals(View.GONE, list.getVisibility());

        // Choosing Finance again makes the list visible again. The wait is on visibility, because
        // the item count alone would not show the list's return.
        categories.setSelection(1);
        until("Finance jobs again", () -> list.getVisibility() == View.VISIBLE);
        rows(list);
        // Tapping the first Finance job opens its details, which load behind a progress view.
        list.getChildAt(0).performClick();
        JobDetailsActivity detail = follow(jobs, JobDetailsActivity.class);
        until("the job", () -> detail.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Accountant", text(screen, R.id.textViewArticleHeader));
        assertEquals("Prepare accounts and reports.", text(screen, R.id.textViewText).trim());
        assertEquals("2024-07-01", text(screen, R.id.textPostWhen));

        // Job id "99" does not exist, so once loading ends the header is left empty.
        JobDetailsActivity missing = open(JobDetailsActivity.class, new Intent(app(), JobDetailsActivity.class).putExtra("JOB_ID", "99"));
        until("the answer", () -> missing.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
        assertEquals("", text(missing.getWindow().getDecorView(), R.id.textViewArticleHeader));

        // With the services stopped, the screen shows the connection message and hides its
        // progress view; the services are then started again.
        services.stop();
        JobDetailsActivity offline = open(JobDetailsActivity.class, new Intent(app(), JobDetailsActivity.class).putExtra("JOB_ID", "1"));
        until("Please check your connection and try again");
        assertEquals(View.GONE, offline.findViewById(R.id.relativeProgress).getVisibility());
        services = stubs.Services.start(payments());
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        LandingActivity landing = open(LandingActivity.class);
        // Each row holds a landing button's label, the screen it opens and the address that
        // screen's WebView must load.
        Object[][] pages = {{"FAQ", FAQActivity.class, "https://www.provider.example/frequently-asked-questions/"},
                {"Contact Us", ContactUsActivity.class, "https://www.company.example/contacts/"},
                {"RSA Calculator", RSACalculatorActivity.class, "https://fund.example/pension-calculator/"}};
        for (Object[] page : pages) {
            tap(landing, (String) page[0]);
            @SuppressWarnings("unchecked")
            android.app.Activity screen = follow(landing, (Class<android.app.Activity>) page[1]);
            assertEquals(page[2], shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void faqRowTapHidesAndShowsItsAnswer() {
        // Two FAQs are parsed from JSON using the model's faq_que and faq_ans keys. The adapter is
        // attached to a list built here, with JobSearchActivity serving only as its context.
        List<Faq> faqs = new Gson().fromJson("[{\"faq_que\":\"What is an RSA?\",\"faq_ans\":\"Your retirement savings account.\"},"
                + "{\"faq_que\":\"Can I switch funds?\",\"faq_ans\":\"Yes, from the home screen.\"}]", new TypeToken<List<Faq>>() {}.getType());
        JobSearchActivity host = open(JobSearchActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new FAQAdapter(host, faqs));
        assertEquals(2, rows(list));
        View row = list.getChildAt(1);
        assertEquals("Can I switch funds?", text(row, R.id.faqTitle));
        View answer = row.findViewById(R.id.textViewAnswer);
        // The first tap on the row leaves the answer GONE, and the second makes it VISIBLE again
        // with its text.
        row.findViewById(R.id.parentView).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.parentView).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Yes, from the home screen.", text(row, R.id.textViewAnswer));
    }

    @Test
    public void jobSearchScreenShowsItsLayout() {
        JobSearchActivity search = open(JobSearchActivity.class);
        ViewGroup content = search.findViewById(android.R.id.content);
        // The heading is the first child of the first view under the content root.
        assertEquals("Job search", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
