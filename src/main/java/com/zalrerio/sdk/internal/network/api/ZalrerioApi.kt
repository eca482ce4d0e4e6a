/*
 * Declares the SDK's HTTP endpoints as suspend functions that Retrofit implements, with relative
 * paths resolved against the Retrofit instance's base URL. Each call decodes its response into the
 * matching model class. The functions that declare no return type only confirm the request
 * completed and decode no body. A non-2xx response throws instead of returning a value, so callers
 * must handle the exception.
 */
package com.zalrerio.sdk.internal.network.api

import com.zalrerio.sdk.internal.network.model.BrandingResponse
import com.zalrerio.sdk.internal.network.model.CreateTicketRequest
import com.zalrerio.sdk.internal.network.model.CustomerResponse
import com.zalrerio.sdk.internal.network.model.KnowledgeBaseResponse
import com.zalrerio.sdk.internal.network.model.LicenseResponse
import com.zalrerio.sdk.internal.network.model.LogoutDeviceRequest
import com.zalrerio.sdk.internal.network.model.MessageResponse
import com.zalrerio.sdk.internal.network.model.PresignAttachmentsRequest
import com.zalrerio.sdk.internal.network.model.PresignAttachmentsResponse
import com.zalrerio.sdk.internal.network.model.SendMessageRequest
import com.zalrerio.sdk.internal.network.model.SubmitFeedbackRequest
import com.zalrerio.sdk.internal.network.model.SubmitFeedbackResponse
import com.zalrerio.sdk.internal.network.model.TicketPreviewResponse
import com.zalrerio.sdk.internal.network.model.TicketResponse
import com.zalrerio.sdk.internal.network.model.UpdateCustomerRequest
import com.zalrerio.sdk.internal.network.model.UpdateDeviceRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface defining the SDK's network endpoints.
 */
internal interface ZalrerioApi {

    /**
     * The updatedAt argument is sent as the query parameter ?updatedAt=…, and Retrofit URL-encodes
     * it.
     */
    @GET("settings")
    suspend fun fetchBranding(
        @Query("updatedAt") updatedAt: String
    ): BrandingResponse

    @POST("attachments/presign")
    suspend fun presignAttachments(
        @Body data: PresignAttachmentsRequest
    ): PresignAttachmentsResponse

    @POST("ticket/create")
    suspend fun createTicket(
        @Body data: CreateTicketRequest
    ): TicketResponse

    /**
     * This shares the "ticket/{id}" path with sendMessage, so only the HTTP method (GET here, POST
     * there) separates reading a ticket from posting a message to it.
     */
    @GET("ticket/{id}")
    suspend fun getTicket(
        @Path("id") ticketId: String
    ): TicketResponse

    @GET("tickets")
    suspend fun listTickets(): List<TicketPreviewResponse>

    @POST("ticket/{id}")
    suspend fun sendMessage(
        @Path("id") ticketId: String,
        @Body data: SendMessageRequest
    ): MessageResponse

    /**
     * This takes no customer identifier, so the server must identify the customer from something
     * other than these parameters.
     */
    @POST("customer/update")
    suspend fun updateCustomer(
        @Body data: UpdateCustomerRequest
    )

    @POST("customer/device/update")
    suspend fun updateDevice(
        @Body data: UpdateDeviceRequest
    )

    @POST("customer/device/logout")
    suspend fun logoutDevice(
        @Body data: LogoutDeviceRequest
    )

    @POST("ticket/{ticket_id}/read")
    suspend fun markTicketRead(
        @Path("ticket_id") ticketId: String
    )

    @GET("license")
    suspend fun getLicense(): LicenseResponse

    @GET("knowledge-base")
    suspend fun listKnowledgeBase(): List<KnowledgeBaseResponse>

    @GET("customer")
    suspend fun getCustomer(): CustomerResponse

    @POST("ticket/{id}/feedback")
    suspend fun submitFeedback(
        @Path("id") ticketId: String,
        @Body data: SubmitFeedbackRequest
    ): SubmitFeedbackResponse
}
