package ads;

//Events like pause/resume which are not our concern will be filtered in Listner makerd by network implementers
public enum AdEvent {
    AD_LOADED,
    AD_FAILED_TO_LOAD,
    AD_CLICKED, //keep only click, not impression
    AD_CLOSED
}
