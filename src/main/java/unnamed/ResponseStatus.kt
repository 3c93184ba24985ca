package unnamed

// The attendee labels depend on this order.
enum class ResponseStatus {
    ACCEPTED,
    TENTATIVE,
    PENDING,
    DECLINED,
}
