package dc;

/**
 * What an ad request was made for: the placement and the id of its query.
 */
public class AdConfig {
  private final String placement;
  private final String queryId;

  public AdConfig(String placement, String queryId) {
    this.placement = placement;
    this.queryId = queryId;
  }

  public String getPlacement() {
    return placement;
  }

  public String getQueryId() {
    return queryId;
  }
}
