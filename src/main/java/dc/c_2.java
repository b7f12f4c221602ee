package dc;

/**
 * What an ad request was made for: the placement and the id of its query.
 */
public class c_2 {
  private final String placement;
  private final String queryId;

  public c_2(String placement, String queryId) {
    this.placement = placement;
    this.queryId = queryId;
  }

  public String c() {
    return placement;
  }

  public String d() {
    return queryId;
  }
}
