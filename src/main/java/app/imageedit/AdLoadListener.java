package app.imageedit;

/**
 * Stateless, so the single INSTANCE is shared; a ignores adInitResult.
 */
public final class AdLoadListener implements h6.c_2 {
  public static final AdLoadListener INSTANCE = new AdLoadListener();

  /**
   * @see h6.c_2#a(h6.b_2)
   */
  @Override
  public final void a(h6.b_2 adInitResult) {
    int state = FlipRotateFragment.SaveImageTask.STATE_IDLE;
  }
}
