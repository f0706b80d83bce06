package coroutine.task.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.coroutine.task.scheduler.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void theSourceValueGoesThroughMapBeforeTheConsumer() throws Exception {
        // Steps are added on worker threads and read on the test thread, hence a concurrent list.
        List<String> steps = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskScheduler.create(new Task2<Integer>() {
            @Override
            public Integer call() {
                steps.add("call");
                return 4;
            }
        }).map(v -> {
            steps.add("map " + v);
            return v * 10;
        }).onSuccess(Dispatcher.IO, v -> {
            steps.add("success " + v);
            done.countDown();
        }).start();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worked chain: call gives 4, map makes 40, and the consumer sees 40.
        assertEquals(Arrays.asList("call", "map 4", "success 40"), steps);
    }

    @Test
    public void aFailingSourceSkipsMapAndTheConsumerAndReachesTheErrorHandler() throws Exception {
        List<String> steps = new CopyOnWriteArrayList<>();
        AtomicReference<Throwable> caught = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskScheduler.create(new Task2<Integer>() {
            @Override
            public Integer call() {
                steps.add("call");
                // The code 7 must reach onError unchanged on the same exception.
                throw new RequestException("no data", 7);
            }
        }).map(v -> {
            steps.add("map");
            return v;
        }).onSuccess(Dispatcher.IO, v -> steps.add("success")).onError(Dispatcher.IO, e -> {
            caught.set(e);
            done.countDown();
        }).start();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only "call" is recorded: map and onSuccess never ran after the failure.
        assertEquals(Arrays.asList("call"), steps);
        assertEquals(7, ((RequestException) caught.get()).getCode());
    }

    @Test
    public void retryRunsAFailedSourceAgainBeforeReportingAnError() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<String> value = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskScheduler.create(new Task2<String>() {
            @Override
            public String call() {
                // The source may run on different threads across tries, so the count is atomic.
                if (calls.incrementAndGet() == 1) {
                    throw new RequestException("first try fails", -1);
                }
                return "second";
            }
        }).retry(1).onSuccess(Dispatcher.IO, v -> {
            value.set(v);
            done.countDown();
        }).start();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("second", value.get());
        // Exactly two runs: the failed first try and the successful second.
        assertEquals(2, calls.get());
    }
}
