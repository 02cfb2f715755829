package com.tencent.reading.dislike;

/**
 * What the user picked in the dislike panel, as it is sent: the chosen options as a JSON array,
 * whether it is feedback (with its description) rather than a dislike, whether the item's cell
 * goes from the list, and whether it is a report.
 */
public class DislikeSubmitData {
    public String optionsJson = "";
    public boolean feedback;
    public String description = "";
    public boolean removeCell;
    public boolean forReport;
}
