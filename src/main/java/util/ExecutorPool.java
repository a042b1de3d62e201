package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行泵
 */
public final class ExecutorPool {

  /**
   * 缓存线程池
   */
  public final ExecutorService cachedPool = Executors.newCachedThreadPool();
  /**
   * 单线程线程池
   */
  public final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
}
