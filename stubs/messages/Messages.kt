// Stand-in for in-app messaging's display state (controller, host, message, campaign): not the real library.
package messages

class MessageController(@JvmField val host: MessageHost)

class MessageHost {
    @JvmField var message: InAppMessage? = null
    @JvmField var callbacks: Any? = null
}

class InAppMessage(@JvmField val metadata: CampaignMetadata)

class CampaignMetadata(@JvmField val campaignId: String?)
